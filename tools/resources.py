#!/usr/bin/env python3
"""Android resource step of the Maven build (generate-sources).

Unpacks the AARs that maven-dependency-plugin copied to target/aars (target/test-aars for test-only ones), puts their classes
on the class path, compiles every res/ with aapt2 and links them with the app's res/ and manifest, keeping the numeric ids of
the given R.java files (--stable-ids), writes each library's R class with its own symbols, and Robolectric's
test_config.properties. Usage: resources.py <basedir> <android-all jar>
"""
import os
import platform
import re
import shutil
import subprocess
import sys
import zipfile

base, android_jar = sys.argv[1], sys.argv[2]
target = os.path.join(base, "target")
work = os.path.join(target, "aapt")
flat = os.path.join(work, "flat")
gen = os.path.join(target, "generated-sources", "r")
app_package = "com.example.tincorix"
manifest = os.path.join(base, "src", "main", "AndroidManifest.xml")
app_res = os.path.join(base, "src", "main", "res")
given_r = [os.path.join(root, f) for root, _, files in os.walk(os.path.join(base, "src", "main", "java"))
           for f in files if f == "R.java"]

aapt2 = os.path.join(target, "aapt2", "aapt2")
os.chmod(aapt2, 0o755)
runner = ["qemu-x86_64", aapt2] if platform.machine() in ("aarch64", "arm64") else [aapt2]


def run(*args):
    result = subprocess.run(runner + list(args), capture_output=True, text=True)
    if result.returncode != 0:
        sys.exit("aapt2 %s failed:\n%s%s" % (args[0], result.stdout, result.stderr))


def unpack(aar_dir, classes_dir):
    """Each AAR: unzip it once, its jars' contents go to classes_dir."""
    libs = []
    for name in sorted(os.listdir(aar_dir)):
        if not name.endswith(".aar"):
            continue
        out = os.path.join(work, "aars", name[:-4])
        if not os.path.isdir(out):
            with zipfile.ZipFile(os.path.join(aar_dir, name)) as z:
                z.extractall(out)
            jars = [os.path.join(out, "classes.jar")]
            libs_dir = os.path.join(out, "libs")
            if os.path.isdir(libs_dir):
                jars += [os.path.join(libs_dir, j) for j in os.listdir(libs_dir) if j.endswith(".jar")]
            for jar in jars:
                if os.path.exists(jar):
                    with zipfile.ZipFile(jar) as z:
                        z.extractall(classes_dir, [e for e in z.namelist()
                                                    if not e.startswith("META-INF/") or e.endswith(".kotlin_module")])
        libs.append(out)
    return libs


def compile_res(res_dir, name):
    out = os.path.join(flat, name + ".zip")
    if os.path.isdir(res_dir) and os.listdir(res_dir):
        run("compile", "--dir", res_dir, "-o", out)
        return out
    return None


def read_symbols(path):
    """R.txt lines: 'int type name value' and 'int[] styleable name { ... }'."""
    symbols = {}
    with open(path) as f:
        for line in f:
            parts = line.split(None, 3)
            if len(parts) == 4:
                symbols[(parts[1], parts[2])] = (parts[0], parts[3].strip())
    return symbols


os.makedirs(flat, exist_ok=True)
libraries = unpack(os.path.join(target, "aars"), os.path.join(target, "classes"))
test_aars = os.path.join(target, "test-aars")
runtime_names = set(os.listdir(os.path.join(target, "aars")))
if os.path.isdir(test_aars):
    for name in os.listdir(test_aars):
        if name in runtime_names:
            os.remove(os.path.join(test_aars, name))
    unpack(test_aars, os.path.join(target, "test-classes"))

zips = [z for z in (compile_res(os.path.join(lib, "res"), os.path.basename(lib)) for lib in libraries) if z]
shutil.rmtree(os.path.join(flat, "app"), ignore_errors=True)
app_zip = compile_res(app_res, "app")
res_args = []
for z in zips + ([app_zip] if app_zip else []):
    res_args += ["-R", z]
link = ["link", "-I", android_jar, "--manifest", manifest, "--auto-add-overlay", "--non-final-ids"] + res_args

# First link: only to learn each resource's real name (Theme_Tincorix is Theme.Tincorix).
first_ids = os.path.join(work, "first-ids.txt")
run(*(link + ["--emit-ids", first_ids, "-o", os.path.join(work, "first.ap_")]))
names = {}
with open(first_ids) as f:
    for line in f:
        res, _ = line.split(" = ")
        rtype, rname = res.split(":", 1)[1].split("/", 1)
        names[(rtype, rname.replace(".", "_"))] = "%s/%s" % (rtype, rname)

# The given R.java files: every int field keeps its value.
wanted = {}
missing = []
for path in given_r:
    rtype = None
    with open(path) as f:
        for line in f:
            m = re.match(r"\s*public static final class (\w+)", line)
            if m:
                rtype = m.group(1)
                continue
            m = re.match(r"\s*public static int (\w+) = (-?\d+|0x[0-9a-fA-F]+);", line)
            if m and rtype != "styleable":
                value = int(m.group(2), 0)
                key = (rtype, m.group(1))
                if key in wanted and wanted[key] != value:
                    sys.exit("%s/%s has two values: %#x and %#x" % (rtype, m.group(1), wanted[key], value))
                wanted[key] = value
stable = os.path.join(work, "stable-ids.txt")
with open(stable, "w") as f:
    for key, value in sorted(wanted.items()):
        if key in names:
            f.write("%s:%s = 0x%08x\n" % (app_package, names[key], value))
        else:
            missing.append("%s/%s" % key)
with open(os.path.join(work, "ids-without-resource.txt"), "w") as f:
    f.write("\n".join(missing) + "\n")

apk = os.path.join(work, "resources.ap_")
ids = os.path.join(work, "ids.txt")
r_txt = os.path.join(work, "R.txt")
run(*(link + ["--stable-ids", stable, "--emit-ids", ids, "--output-text-symbols", r_txt, "-o", apk]))
final = read_symbols(r_txt)
for key, value in wanted.items():
    if key in final and int(final[key][1], 0) != value:
        sys.exit("%s/%s came out %s, not %#x" % (key[0], key[1], final[key][1], value))

# Library R classes with only their own symbols (the app's and the given ones are in src/main/java).
shutil.rmtree(gen, ignore_errors=True)
given_packages = {os.path.dirname(os.path.relpath(p, os.path.join(base, "src", "main", "java"))).replace(os.sep, ".")
                  for p in given_r}
done = set(given_packages)
for lib in libraries:
    lib_r = os.path.join(lib, "R.txt")
    lib_manifest = os.path.join(lib, "AndroidManifest.xml")
    if not os.path.exists(lib_r) or not os.path.getsize(lib_r):
        continue
    package = re.search(r'package="([^"]+)"', open(lib_manifest).read()).group(1)
    if package in done:
        continue
    done.add(package)
    classes = {}
    for (rtype, name) in read_symbols(lib_r):
        if (rtype, name) in final:
            kind, value = final[(rtype, name)]
            classes.setdefault(rtype, []).append("        public static %s %s = %s;" % (kind, name, value))
    out = os.path.join(gen, *package.split("."), "R.java")
    os.makedirs(os.path.dirname(out), exist_ok=True)
    with open(out, "w") as f:
        f.write("package %s;\n\npublic final class R {\n" % package)
        for rtype, fields in sorted(classes.items()):
            f.write("    public static final class %s {\n%s\n    }\n" % (rtype, "\n".join(sorted(fields))))
        f.write("}\n")

config = os.path.join(target, "test-classes", "com", "android", "tools", "test_config.properties")
os.makedirs(os.path.dirname(config), exist_ok=True)
with open(config, "w") as f:
    f.write("android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n" % (manifest, apk, app_package))
