/*
 * Runs a form screen where a logged-in user enters a preset's title, description, price and
 * compatibility text, picks a category and a camera type from two list screens, and picks one .xmp
 * preset file plus before and after images. Each picked file is copied into cacheDir, checked for
 * size, and kept in a field. The category and camera type come back through activity-result
 * launchers and are also kept in fields. validateAndSubmit reads the text fields and these kept
 * values, stops at the first missing or invalid one, and only then calls submitPreset, which sends
 * a multipart request with the stored bearer token. A successful response clears the form, sets
 * RESULT_OK and closes the screen.
 */
package com.example.tincorix.ui.store

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.OpenableColumns
import android.view.View
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.example.tincorix.R
import com.example.tincorix.databinding.ActivityAddPresetBinding
import com.example.tincorix.model.AddPresetResponse
import com.example.tincorix.model.CategoryResponse
import com.example.tincorix.network.ApiClient
import com.example.tincorix.utils.SharedPreferencesManager
import java.io.File
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AddPresetActivity : AppCompatActivity() {

    private lateinit var binding: ActivityAddPresetBinding
    private lateinit var sharedPreferencesManager: SharedPreferencesManager

    /**
     * Set only from the list screens' results and cleared by resetForm; validateAndSubmit treats
     * null or empty as not chosen.
     */
    private var selectedCategory: String? = null
    private var selectedCameraType: String? = null
    /**
     * Cached copies in cacheDir that passed their checks; submitPreset reads their bytes at submit
     * time. A rejected pick leaves the previous value in place.
     */
    private var presetFile: File? = null
    private var beforeImageFile: File? = null
    private var afterImageFile: File? = null
    private var beforeImageUri: Uri? = null
    private var afterImageUri: Uri? = null
    /**
     * Filled only by checkAuthentication and sent as the Bearer header in submitPreset.
     */
    private var authToken: String? = null

    companion object {
        /**
         * Request code for the chooser-based preset picker, whose result arrives in
         * onActivityResult. The two image codes are never given to the system; they are only
         * stored in imageRequestCode and compared against it.
         */
        private const val PICK_PRESET_FILE = 100
        private const val PICK_BEFORE_IMAGE = 101
        private const val PICK_AFTER_IMAGE = 102
        /**
         * 5 * 1024 * 1024 = 5,242,880 bytes, compared with the length of the copied preset file;
         * MAX_IMAGE_SIZE works the same way with 2,097,152 bytes.
         */
        private const val MAX_FILE_SIZE = 5 * 1024 * 1024L // 5MB
        private const val MAX_IMAGE_SIZE = 2 * 1024 * 1024L // 2MB
    }

    // ActivityResultLauncher untuk category selection
    private val categoryResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                // The key must match what the category list screen puts in its result; a missing
                // extra leaves the earlier choice untouched.
                val selectedCategory = result.data?.getStringExtra("selected_category")
                if (selectedCategory != null) {
                    this.selectedCategory = selectedCategory
                    binding.tvCategoryValue.text = selectedCategory
                    clearCategoryError()
                }
            }
        }

    private val cameraTypeResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                // A missing extra keeps the earlier choice; openCameraTypeList sends the current
                // choice to the list screen under extra_current_camera_type.
                val selectedCameraType = result.data?.getStringExtra("extra_selected_camera_type")
                if (selectedCameraType != null) {
                    this.selectedCameraType = selectedCameraType
                    binding.tvCameraTypeValue.text = selectedCameraType
                    clearCameraTypeError()
                }
            }
        }

    // ActivityResultLauncher untuk image picking
    private val imagePickerLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                // One launcher serves both image slots, so imageRequestCode, set in selectImage
                // just before launch, decides which slot gets the URI; any other value drops the
                // result.
                result.data?.data?.let { uri ->
                    when (imageRequestCode) {
                        PICK_BEFORE_IMAGE -> handleImageSelection(uri, PICK_BEFORE_IMAGE)
                        PICK_AFTER_IMAGE -> handleImageSelection(uri, PICK_AFTER_IMAGE)
                    }
                }
            }
        }

    /**
     * Starts at -1 and afterwards holds the slot of the most recent image pick.
     */
    private var imageRequestCode: Int = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAddPresetBinding.inflate(layoutInflater)
        setContentView(binding.root)

        sharedPreferencesManager = SharedPreferencesManager(this)

        // checkAuthentication may call finish, but finish does not return from onCreate, so
        // loadCategories still runs after it.
        setupToolbar()
        setupUI()
        checkAuthentication()
        loadCategories()
    }

    private fun setupToolbar() {
        binding.toolbar.title = "Tambah Preset Baru"
        binding.toolbar.setNavigationOnClickListener {
            finish()
        }
    }

    /**
     * The price is prefilled with 5000, the lowest value validateAndSubmit accepts.
     */
    private fun setupUI() {
        setupCategorySelection()
        setupCameraTypeSelection()

        // Set default values
        binding.etPrice.setText("5000")

        // File picker buttons
        binding.btnSelectPresetFile.setOnClickListener {
            selectPresetFile()
        }

        binding.btnSelectBeforeImage.setOnClickListener {
            selectImage(PICK_BEFORE_IMAGE)
        }

        binding.btnSelectAfterImage.setOnClickListener {
            selectImage(PICK_AFTER_IMAGE)
        }

        // Submit button
        binding.btnSubmit.setOnClickListener {
            validateAndSubmit()
        }
    }

    /**
     * The card and its value text both open the same list, so a tap on either one works.
     */
    private fun setupCategorySelection() {
        binding.cardCategoryContainer.setOnClickListener {
            openCategoryList()
        }

        binding.tvCategoryValue.setOnClickListener {
            openCategoryList()
        }
    }

    private fun setupCameraTypeSelection() {
        binding.cardCameraTypeContainer.setOnClickListener {
            openCameraTypeList()
        }

        binding.tvCameraTypeValue.setOnClickListener {
            openCameraTypeList()
        }
    }

    private fun openCategoryList() {
        val intent = Intent(this, CategoryListActivity::class.java)
        categoryResultLauncher.launch(intent)
    }

    private fun openCameraTypeList() {
        val intent = Intent(this, CameraTypeListActivity::class.java).apply {
            putExtra("extra_current_camera_type", selectedCameraType)
        }
        cameraTypeResultLauncher.launch(intent)
    }

    /**
     * Two gates in order: the login flag, then a non-empty stored token; failing either shows a
     * toast and closes the screen before the form can be used.
     */
    private fun checkAuthentication() {
        if (!sharedPreferencesManager.isLoggedIn()) {
            Toast.makeText(this, "Silakan login terlebih dahulu", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        authToken = sharedPreferencesManager.getAuthToken()
        if (authToken.isNullOrEmpty()) {
            Toast.makeText(this, "Token tidak valid", Toast.LENGTH_SHORT).show()
            finish()
            return
        }
    }

    private fun loadCategories() {
        val call = ApiClient.getApiService().getcategoriadd()
        call.enqueue(object : Callback<CategoryResponse> {
            override fun onResponse(call: Call<CategoryResponse>, response: Response<CategoryResponse>) {
            }

            override fun onFailure(call: Call<CategoryResponse>, t: Throwable) {
            }
        })
    }

    /**
     * Any MIME type is allowed because the .xmp rule is applied afterwards to the file name in
     * handlePresetFileSelection; CATEGORY_OPENABLE limits results to URIs that openInputStream can
     * read.
     */
    private fun selectPresetFile() {
        val intent = Intent(Intent.ACTION_GET_CONTENT).apply {
            type = "*/*"
            addCategory(Intent.CATEGORY_OPENABLE)
        }

        try {
            // Uses the request-code route, so the result comes back in onActivityResult with
            // PICK_PRESET_FILE rather than through a launcher.
            startActivityForResult(Intent.createChooser(intent, "Pilih File Preset"), PICK_PRESET_FILE)
        } catch (ex: ActivityNotFoundException) {
            Toast.makeText(this, "File manager tidak ditemukan", Toast.LENGTH_SHORT).show()
        }
    }

    private fun selectImage(requestCode: Int) {
        // Must be set before launch, because the launcher callback reads it to route the result.
        imageRequestCode = requestCode
        val intent = Intent(Intent.ACTION_PICK).apply {
            type = "image/*"
        }
        imagePickerLauncher.launch(intent)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only preset picker results are handled here; image results come through
        // imagePickerLauncher.
        if (resultCode == RESULT_OK && requestCode == PICK_PRESET_FILE) {
            data?.data?.let { uri ->
                handlePresetFileSelection(uri)
            }
        }
    }

    private fun handlePresetFileSelection(uri: Uri) {
        try {
            val inputStream = contentResolver.openInputStream(uri)
            // Named after the provider's display name from getFileName, so a later pick with the
            // same name overwrites the earlier copy in cacheDir.
            val file = File(cacheDir, getFileName(uri))

            // The whole content is copied before any check, so the size test uses the real byte
            // count. For example, a 6,000,000 byte file is copied, found larger than 5,242,880 and
            // rejected.
            inputStream?.use { input ->
                file.outputStream().use { output ->
                    input.copyTo(output)
                }
            }

            // Check file size
            if (file.length() > MAX_FILE_SIZE) {
                Toast.makeText(this, "File terlalu besar. Maksimal 5MB", Toast.LENGTH_SHORT).show()
                return
            }

            // Check file type
            if (!file.name.lowercase().endsWith(".xmp")) {
                Toast.makeText(this, "Hanya file .xmp yang diperbolehkan", Toast.LENGTH_SHORT).show()
                return
            }

            // Reached only when both checks pass: at most 5,242,880 bytes and a name ending in
            // .xmp in any letter case. For example, Warm.XMP passes and warm.dng does not.
            presetFile = file
            binding.tvPresetFileName.text = file.name
            Toast.makeText(this, "File preset dipilih: ${file.name}", Toast.LENGTH_SHORT).show()

        } catch (e: Exception) {
            Toast.makeText(this, "Error memilih file: ${e.message}", Toast.LENGTH_SHORT).show()
        }
    }

    private fun handleImageSelection(uri: Uri, requestCode: Int) {
        try {
            val inputStream = contentResolver.openInputStream(uri)
            // Each pick gets a new timestamped name, so the before and after copies never share a
            // file. The .jpg suffix is fixed whatever the source format is.
            val file = File(cacheDir, "image_${System.currentTimeMillis()}.jpg")

            inputStream?.use { input ->
                file.outputStream().use { output ->
                    input.copyTo(output)
                }
            }

            // Check file size
            if (file.length() > MAX_IMAGE_SIZE) {
                Toast.makeText(this, "Gambar terlalu besar. Maksimal 2MB", Toast.LENGTH_SHORT).show()
                return
            }

            // requestCode selects the slot. The URI is kept next to the cached copy, and the
            // preview loads from the URI rather than from the copy.
            when (requestCode) {
                PICK_BEFORE_IMAGE -> {
                    beforeImageFile = file
                    beforeImageUri = uri
                    updateBeforeImageUI(uri)
                    Toast.makeText(this, "Foto before dipilih", Toast.LENGTH_SHORT).show()
                }
                PICK_AFTER_IMAGE -> {
                    afterImageFile = file
                    afterImageUri = uri
                    updateAfterImageUI(uri)
                    Toast.makeText(this, "Foto after dipilih", Toast.LENGTH_SHORT).show()
                }
            }

        } catch (e: Exception) {
            Toast.makeText(this, "Error memilih gambar: ${e.message}", Toast.LENGTH_SHORT).show()
        }
    }

    private fun updateBeforeImageUI(uri: Uri) {
        // Glide loads the image asynchronously and ties the request to this activity's lifecycle.
        Glide.with(this)
            .load(uri)
            .centerCrop()
            .into(binding.ivBeforePreview)

        // Hapus color filter pada image view
        binding.ivBeforePreview.clearColorFilter()

        // Shows the preview and overlay and hides the placeholder; resetBeforeImageUI undoes these
        // three changes.
        binding.ivBeforePreview.visibility = View.VISIBLE
        binding.overlayBefore.visibility = View.VISIBLE
        binding.defaultBefore.visibility = View.GONE
    }

    /**
     * Same steps as updateBeforeImageUI, applied to the after slot.
     */
    private fun updateAfterImageUI(uri: Uri) {
        Glide.with(this)
            .load(uri)
            .centerCrop()
            .into(binding.ivAfterPreview)

        // Hapus color filter pada image view
        binding.ivAfterPreview.clearColorFilter()

        binding.ivAfterPreview.visibility = View.VISIBLE
        binding.overlayAfter.visibility = View.VISIBLE
        binding.defaultAfter.visibility = View.GONE
    }

    /**
     * Asks the provider for its DISPLAY_NAME column; when there is no row, no such column, or an
     * unusable value, a generated name is used.
     */
    private fun getFileName(uri: Uri): String {
        var result = ""
        contentResolver.query(uri, null, null, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) {
                val nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                if (nameIndex != -1) {
                    // File(...).name keeps only the last path segment, so a display name like
                    // a/b/Warm.xmp becomes Warm.xmp and the copy lands directly in cacheDir.
                    result = File(cursor.getString(nameIndex)).name
                }
            }
        }
        // Empty, "." or ".." cannot name a file in cacheDir, so a name like preset_<millis>.xmp is
        // used instead; it ends in .xmp, so it passes the type check.
        if (result.isEmpty() || result == "." || result == "..") {
            result = "preset_${System.currentTimeMillis()}.xmp"
        }
        return result
    }

    /**
     * Fields are checked in a fixed order, and the method returns at the first failure, so only
     * one error shows at a time. Text fields use the EditText error; selections and files use a
     * toast.
     */
    private fun validateAndSubmit() {
        val title = binding.etTitle.text.toString().trim()
        val category = selectedCategory
        val description = binding.etDescription.text.toString().trim()
        val priceText = binding.etPrice.text.toString().trim()
        val cameraType = selectedCameraType
        val compatibleWith = binding.etCompatibleWith.text.toString().trim()

        // Validation
        if (title.isEmpty()) {
            binding.etTitle.error = "Judul preset harus diisi"
            return
        }

        if (category.isNullOrEmpty()) {
            showCategoryError("Kategori harus dipilih")
            return
        }

        if (description.isEmpty()) {
            binding.etDescription.error = "Deskripsi harus diisi"
            return
        }

        if (priceText.isEmpty()) {
            binding.etPrice.error = "Harga harus diisi"
            return
        }

        val price = priceText.toDoubleOrNull()
        if (price == null || price < 5000) {
            binding.etPrice.error = "Harga minimal Rp 5.000"
            return
        }

        if (cameraType.isNullOrEmpty()) {
            showCameraTypeError("Tipe kamera harus dipilih")
            return
        }

        if (presetFile == null) {
            Toast.makeText(this, "File preset harus dipilih", Toast.LENGTH_SHORT).show()
            return
        }

        if (beforeImageFile == null) {
            Toast.makeText(this, "Foto before harus dipilih", Toast.LENGTH_SHORT).show()
            return
        }

        if (afterImageFile == null) {
            Toast.makeText(this, "Foto after harus dipilih", Toast.LENGTH_SHORT).show()
            return
        }

        // Submit preset
        submitPreset(title, description, price, category, cameraType, compatibleWith)
    }

    /**
     * The red text marks the selection as missing until clearCategoryError runs on a new pick or
     * on reset.
     */
    private fun showCategoryError(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
        binding.tvCategoryValue.setTextColor(ContextCompat.getColor(this, android.R.color.holo_red_dark))
    }

    private fun clearCategoryError() {
        binding.tvCategoryValue.setTextColor(ContextCompat.getColor(this, R.color.black))
    }

    private fun showCameraTypeError(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
        binding.tvCameraTypeValue.setTextColor(ContextCompat.getColor(this, android.R.color.holo_red_dark))
    }

    private fun clearCameraTypeError() {
        binding.tvCameraTypeValue.setTextColor(ContextCompat.getColor(this, R.color.black))
    }

    /**
     * Expects validateAndSubmit to have checked every argument and all three files, because the
     * file fields are read here with !!.
     */
    private fun submitPreset(
        title: String,
        description: String,
        price: Double,
        category: String,
        cameraType: String,
        compatibleWith: String
    ) {
        // Disables the submit button while the call runs, so a second tap cannot send another
        // upload; both callbacks turn it back on.
        showLoading(true)

        // Prepare multipart data
        val titlePart = title.toRequestBody("text/plain".toMediaType())
        val descriptionPart = description.toRequestBody("text/plain".toMediaType())
        // Double.toString sends values like 5000.0 rather than 5000.
        val pricePart = price.toString().toRequestBody("text/plain".toMediaType())
        val categoryPart = category.toRequestBody("text/plain".toMediaType())
        val cameraTypePart = cameraType.toRequestBody("text/plain".toMediaType())
        // compatibleWith is never validated, so an empty string is sent as an empty part.
        val compatibleWithPart = compatibleWith.toRequestBody("text/plain".toMediaType())

        // File parts
        val presetFileBody = presetFile!!.readBytes().toRequestBody("application/xml".toMediaType())
        // All bytes of the three files are read into memory here, on the main thread where the
        // click listener runs, before the call is sent.
        val presetFilePart = MultipartBody.Part.createFormData("preset_file", presetFile!!.name, presetFileBody)

        val beforeImageBody = beforeImageFile!!.readBytes().toRequestBody("image/jpeg".toMediaType())
        val beforeImagePart = MultipartBody.Part.createFormData("before_image", beforeImageFile!!.name, beforeImageBody)

        val afterImageBody = afterImageFile!!.readBytes().toRequestBody("image/jpeg".toMediaType())
        val afterImagePart = MultipartBody.Part.createFormData("after_image", afterImageFile!!.name, afterImageBody)

        // API call
        val call = ApiClient.getApiService().addPreset(
            "Bearer $authToken",
            titlePart,
            descriptionPart,
            pricePart,
            categoryPart,
            cameraTypePart,
            compatibleWithPart,
            presetFilePart,
            beforeImagePart,
            afterImagePart
        )

        // enqueue runs the request in the background; on Android, Retrofit delivers these
        // callbacks on the main thread, which the view updates here need.
        call.enqueue(object : Callback<AddPresetResponse> {
            override fun onResponse(call: Call<AddPresetResponse>, response: Response<AddPresetResponse>) {
                showLoading(false)

                // Success needs both an HTTP 2xx and success == true in the body; a 2xx with
                // success false or no body goes to the error branch.
                if (response.isSuccessful && response.body()?.success == true) {
                    Toast.makeText(this@AddPresetActivity, "Preset berhasil diunggah!", Toast.LENGTH_LONG).show()

                    // Reset form
                    resetForm()

                    // Set result OK untuk kembali ke activity sebelumnya
                    setResult(RESULT_OK)
                    // RESULT_OK tells the launching screen that an upload went through; resetForm
                    // has already run by this point.
                    finish()
                } else {
                    // For non-2xx replies body() is null, so the generic message is shown.
                    val errorMessage = response.body()?.error ?: "Gagal mengunggah preset"
                    Toast.makeText(this@AddPresetActivity, errorMessage, Toast.LENGTH_LONG).show()
                }
            }

            // Transport failures, such as no connection or an unreadable response, arrive here and
            // show the throwable's message.
            override fun onFailure(call: Call<AddPresetResponse>, t: Throwable) {
                showLoading(false)
                Toast.makeText(this@AddPresetActivity, "Error: ${t.message}", Toast.LENGTH_LONG).show()
            }
        })
    }

    /**
     * Puts fields and views back in the state that setupUI and the layout start from, including
     * the 5000 price default.
     */
    private fun resetForm() {
        // Reset semua field
        binding.etTitle.text?.clear()
        selectedCategory = null
        // "Pilih" is the placeholder label that means nothing is selected.
        binding.tvCategoryValue.text = "Pilih"
        selectedCameraType = null
        binding.tvCameraTypeValue.text = "Pilih"
        binding.etDescription.text?.clear()
        binding.etPrice.setText("5000")
        binding.etCompatibleWith.text?.clear()

        // Reset file variables
        presetFile = null
        beforeImageFile = null
        afterImageFile = null
        beforeImageUri = null
        afterImageUri = null

        // Reset UI
        binding.tvPresetFileName.text = "Belum ada file dipilih"

        // Reverses the visibility changes made by the update*ImageUI methods.
        resetBeforeImageUI()
        resetAfterImageUI()

        // Clear error state kategori dan tipe kamera
        clearCategoryError()
        clearCameraTypeError()
    }

    private fun resetBeforeImageUI() {
        // Clearing the drawable removes the last loaded image before the view is hidden.
        binding.ivBeforePreview.setImageDrawable(null)
        binding.ivBeforePreview.visibility = View.GONE
        binding.overlayBefore.visibility = View.GONE
        binding.defaultBefore.visibility = View.VISIBLE
    }

    private fun resetAfterImageUI() {
        binding.ivAfterPreview.setImageDrawable(null)
        binding.ivAfterPreview.visibility = View.GONE
        binding.overlayAfter.visibility = View.GONE
        binding.defaultAfter.visibility = View.VISIBLE
    }

    /**
     * Used in pairs around the upload: true before the request is sent, false in both callbacks.
     */
    private fun showLoading(show: Boolean) {
        binding.progressBar.visibility = if (show) View.VISIBLE else View.GONE
        binding.btnSubmit.isEnabled = !show
        binding.btnSubmit.text = if (show) "Mengunggah..." else "Unggah Preset"
    }
}
