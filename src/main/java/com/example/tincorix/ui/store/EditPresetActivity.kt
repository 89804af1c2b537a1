/*
 * Loads one store preset from the server by its id, fills an edit form with it, and sends the
 * edited fields back with any newly picked files. onCreate wires the views, reads the id from the
 * intent and checks the login, which starts loadPresetDetail; its callback fills the form through
 * populateForm. Category, camera type, preset file and the two images come back through
 * activity-result launchers and are held in fields until saving. validateAndSubmit reads those
 * fields and the text inputs, then submitPreset builds a multipart request. On success the
 * activity returns RESULT_PRESET_UPDATED and finishes.
 */
package com.example.tincorix.ui.store

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.OpenableColumns
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.example.tincorix.R
import com.example.tincorix.databinding.ActivityEditPresetBinding
import com.example.tincorix.model.EditPresetResponse
import com.example.tincorix.model.PresetDetail
import com.example.tincorix.model.PresetDetailResponse
import com.example.tincorix.network.ApiClient
import com.example.tincorix.utils.SharedPreferencesManager
import java.io.File
import java.io.IOException
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class EditPresetActivity : AppCompatActivity() {

    /**
     * Inflated in onCreate before any listener, launcher callback or network callback can touch
     * it, so every later use sees an initialized binding.
     */
    private lateinit var binding: ActivityEditPresetBinding
    private lateinit var sharedPreferencesManager: SharedPreferencesManager

    /**
     * Zero means no id was passed; getIntentData treats that value as invalid.
     */
    private var presetId: Int = 0
    /**
     * Holds the last preset loaded by loadPresetDetail, or null until the first successful
     * response.
     */
    private var presetDetail: PresetDetail? = null
    /**
     * Read once in checkAuthentication and sent as "Bearer <token>" on both the load and the edit
     * request.
     */
    private var authToken: String? = null

    // File selection
    private var presetFile: File? = null
    /**
     * Cache copies of newly picked images, set only after they pass the size and empty checks;
     * null means no new image is sent for that slot.
     */
    private var beforeImageFile: File? = null
    private var afterImageFile: File? = null

    private var beforeImageUri: Uri? = null
    private var afterImageUri: Uri? = null

    // Category and Camera Type selection
    private var selectedCategory: String? = null
    /**
     * Both come from the loaded preset first and are then replaced by picker results;
     * validateAndSubmit refuses to save while either is null or empty.
     */
    private var selectedCameraType: String? = null

    // File size limits
    private val MAX_FILE_SIZE = 5 * 1024 * 1024 // 5MB untuk file preset
    /**
     * These limits work out to 5,242,880 and 2,097,152 bytes; the checks compare against
     * File.length(), so a file of exactly the limit is accepted.
     */
    private val MAX_IMAGE_SIZE = 2 * 1024 * 1024 // 2MB untuk gambar

    companion object {
        /**
         * Callers must put a non-zero Int under this key, because zero is also the default that
         * getIntEntra returns when the extra is missing.
         */
        const val EXTRA_PRESET_ID = "extra_preset_id"
        /**
         * Returned through setResult only after the server confirms the edit, with no data Intent
         * attached.
         */
        const val RESULT_PRESET_UPDATED = 1001
        private const val TAG = "EditPresetActivity"

        private const val PICK_PRESET_FILE = 100
        /**
         * Used only as tags passed to handleImageSelection to pick the before or after slot, not
         * as startActivityForResult request codes.
         */
        private const val PICK_BEFORE_IMAGE = 101
        private const val PICK_AFTER_IMAGE = 102
    }

    // Activity result launchers
    private val categoryResultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == RESULT_OK) {
            // A cancelled picker or a result without this extra leaves the earlier category in
            // place.
            val selectedCategory = result.data?.getStringExtra("selected_category")
            if (selectedCategory != null) {
                // The local val shadows the field, so "this." is needed to store into the
                // activity's state.
                this.selectedCategory = selectedCategory
                binding.tvCategoryValue.text = selectedCategory
                clearCategoryError()
            }
        }
    }

    /**
     * Launchers are created as field initializers, so they are registered before the activity
     * reaches STARTED, which registerForActivityResult requires.
     */
    private val cameraTypeResultLauncher = registerForActivityResult(
        androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // The camera type picker answers under a different key than the category picker, so
            // each launcher reads its own key.
            val selectedCameraType = result.data?.getStringExtra("extra_selected_camera_type")
            if (selectedCameraType != null) {
                this.selectedCameraType = selectedCameraType
                binding.tvCameraTypeValue.text = selectedCameraType
                clearCameraTypeError()
            }
        }
    }

    /**
     * Any non-OK result, or a result without a data Uri, is ignored and the earlier preset file
     * choice stays.
     */
    private val presetFileLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            result.data?.data?.let { uri ->
                handlePresetFileSelection(uri)
            }
        }
    }

    /**
     * The before and after launchers are the same except for the slot tag passed on, which decides
     * which field and preview receive the image.
     */
    private val beforeImageLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            result.data?.data?.let { uri ->
                handleImageSelection(uri, PICK_BEFORE_IMAGE)
            }
        }
    }

    private val afterImageLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            result.data?.data?.let { uri ->
                handleImageSelection(uri, PICK_AFTER_IMAGE)
            }
        }
    }

    /**
     * The binding has to exist before the setup calls, and checkAuthentication runs last because
     * it starts the network load whose callbacks update views.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityEditPresetBinding.inflate(layoutInflater)
        setContentView(binding.root)

        sharedPreferencesManager = SharedPreferencesManager(this)

        setupToolbar()
        getIntentData()
        setupUI()
        checkAuthentication()
    }

    private fun setupToolbar() {
        binding.toolbar.title = "Edit Preset"
        binding.toolbar.setNavigationOnClickListener {
            finish()
        }
    }

    /**
     * On a missing id this shows a toast and calls finish(), but finish() only schedules the
     * close; the remaining onCreate steps still run.
     */
    private fun getIntentData() {
        presetId = intent.getIntExtra(EXTRA_PRESET_ID, 0)

        if (presetId == 0) {
            Toast.makeText(this, "Invalid preset ID", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        Log.d(TAG, "Editing preset ID: $presetId")
    }

    /**
     * Only wires click listeners; no data is shown until the preset load completes.
     */
    private fun setupUI() {
        setupCategorySelection()
        setupCameraTypeSelection()

        binding.selectPresetFileButton.setOnClickListener {
            selectPresetFile()
        }

        binding.btnSelectBeforeImage.setOnClickListener {
            selectBeforeImage()
        }

        binding.btnSelectAfterImage.setOnClickListener {
            selectAfterImage()
        }

        binding.saveButton.setOnClickListener {
            validateAndSubmit()
        }
    }

    /**
     * The card and its value text both open the same picker, so a tap on either area works.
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

    /**
     * The current camera type is passed along, which is null if neither the load nor an earlier
     * pick has set it.
     */
    private fun openCameraTypeList() {
        val intent = Intent(this, CameraTypeListActivity::class.java).apply {
            putExtra("extra_current_camera_type", selectedCameraType)
        }
        cameraTypeResultLauncher.launch(intent)
    }

    /**
     * Login state is checked first, then the stored token; either failure closes the screen. Only
     * when both pass does the preset load start, so authToken is non-empty for every request.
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

        loadPresetDetail()
    }

    /**
     * showLoading(true) hides the form while the request is in flight. Retrofit's enqueue delivers
     * both callbacks on the Android main thread, so they may update views directly. Each path ends
     * in populateForm or showError.
     */
    private fun loadPresetDetail() {
        showLoading(true)

        val apiService = ApiClient.apiService
        val call = apiService.getPresetDetail("Bearer $authToken", presetId)

        call.enqueue(object : Callback<PresetDetailResponse> {
            override fun onResponse(call: Call<PresetDetailResponse>, response: Response<PresetDetailResponse>) {
                showLoading(false)

                if (response.isSuccessful) {
                    response.body()?.let { presetResponse ->
                        if (presetResponse.success) {
                            presetDetail = presetResponse.preset
                            presetDetail?.let { preset ->
                                populateForm(preset)
                            } ?: run {
                                showError("Failed to load preset details: preset is null")
                                Log.e(TAG, "Preset is null in response")
                            }
                        } else {
                            showError(presetResponse.error ?: "Failed to load preset")
                        }
                    } ?: run {
                        showError("Invalid response from server")
                        Log.e(TAG, "Response body is null")
                    }
                } else {
                    // Only these three statuses get a specific message; any other non-2xx code is
                    // shown with its number, e.g. 403 becomes "Gagal memuat preset (Error 403)".
                    val errorMessage = when (response.code()) {
                        401 -> "Autentikasi gagal"
                        404 -> "Preset tidak ditemukan"
                        500 -> "Server error"
                        else -> "Gagal memuat preset (Error ${response.code()})"
                    }
                    showError(errorMessage)
                    // string() reads and consumes the error body, so it can be read only once per
                    // response.
                    Log.e(TAG, "Error response: ${response.errorBody()?.string()}")
                }
            }

            override fun onFailure(call: Call<PresetDetailResponse>, t: Throwable) {
                showLoading(false)
                showError("Koneksi gagal: ${t.message}")
                Log.e(TAG, "Network failure: ${t.message}", t)
            }
        })
    }

    /**
     * The whole fill is wrapped in one try, so an exception at any step shows the error layout
     * instead of the form, and showContent at the end is skipped.
     */
    private fun populateForm(preset: PresetDetail) {
        try {
            // Set text fields
            binding.titleEditText.setText(preset.title)
            binding.descriptionEditText.setText(preset.description)
            binding.priceEditText.setText(preset.price.toString())
            binding.compatibleWithEditText.setText(preset.compatibleWith ?: "")

            // Set category and camera type
            selectedCategory = preset.category
            selectedCameraType = preset.cameraType

            binding.tvCategoryValue.text = preset.category ?: "Pilih"
            binding.tvCameraTypeValue.text = preset.cameraType ?: "Pilih"

            // Set file display
            binding.presetFileText.text = "File preset sudah ada di sistem"

            // Enable/disable file selection based on allow_file_edit
            val canEditFiles = isFileEditAllowed(preset.allowFileEdit)
            // Only the pick button is disabled; with no pick presetFile stays null and
            // submitPreset sends no preset file part.
            binding.selectPresetFileButton.isEnabled = canEditFiles

            // Load existing images using Glide
            if (!preset.beforeImagePath.isNullOrEmpty()) {
                // Glide loads asynchronously, and a failed download shows the placeholder through
                // error(), so this catch only sees exceptions thrown while building the request.
                try {
                    Glide.with(this)
                        .load(preset.beforeImagePath)
                        .placeholder(R.drawable.ic_image_placeholder)
                        .error(R.drawable.ic_image_placeholder)
                        .into(binding.beforeImagePreview)
                    // The overlay is shown as soon as a path exists, before the image has actually
                    // finished loading.
                    updateImageUIState(true, binding.overlayBefore, binding.defaultBefore)
                } catch (e: Exception) {
                    Log.e(TAG, "Error loading before image", e)
                }
            }

            if (!preset.afterImagePath.isNullOrEmpty()) {
                try {
                    Glide.with(this)
                        .load(preset.afterImagePath)
                        .placeholder(R.drawable.ic_image_placeholder)
                        .error(R.drawable.ic_image_placeholder)
                        .into(binding.afterImagePreview)
                    updateImageUIState(true, binding.overlayAfter, binding.defaultAfter)
                } catch (e: Exception) {
                    Log.e(TAG, "Error loading after image", e)
                }
            }

            // Show verified badge if preset is verified
            binding.verifiedBadge.visibility = if (preset.isVerified) {
                View.VISIBLE
            } else {
                View.GONE
            }

            // Unlike showLoading, this also hides the error layout, so a retry that succeeds
            // clears an earlier load error.
            showContent()

        } catch (e: Exception) {
            Log.e(TAG, "Error populating form", e)
            showError("Error displaying preset data: ${e.message}")
        }
    }

    /**
     * The server value may arrive as a number, boolean or string. For example 1, true, "1" and
     * "TRUE" allow edits, while 0, "0", "yes", 1.0 (a Double) and null do not.
     */
    private fun isFileEditAllowed(allowFileEdit: Any?): Boolean {
        return when (allowFileEdit) {
            is Int -> allowFileEdit == 1
            is Boolean -> allowFileEdit
            is String -> allowFileEdit == "1" || allowFileEdit.equals("true", ignoreCase = true)
            else -> false
        }
    }

    private fun selectPresetFile() {
        val intent = Intent(Intent.ACTION_GET_CONTENT).apply {
            type = "*/*"
            addCategory(Intent.CATEGORY_OPENABLE)
            putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("application/xml", "text/xml", "application/octet-stream"))
        }
        presetFileLauncher.launch(intent)
    }

    private fun selectBeforeImage() {
        val intent = Intent(Intent.ACTION_GET_CONTENT).apply {
            type = "image/*"
            addCategory(Intent.CATEGORY_OPENABLE)
        }
        beforeImageLauncher.launch(intent)
    }

    private fun selectAfterImage() {
        val intent = Intent(Intent.ACTION_GET_CONTENT).apply {
            type = "image/*"
            addCategory(Intent.CATEGORY_OPENABLE)
        }
        afterImageLauncher.launch(intent)
    }

    /**
     * Asks the content provider for DISPLAY_NAME from the first row. A missing row, missing column
     * or thrown exception ends with the fallback "Selected file".
     */
    private fun getFileName(uri: Uri): String {
        var result = ""
        try {
            contentResolver.query(uri, null, null, null, null)?.use { cursor ->
                if (cursor.moveToFirst()) {
                    val nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                    if (nameIndex != -1) {
                        result = cursor.getString(nameIndex)
                    }
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error getting file name", e)
        }

        return if (result.isEmpty()) "Selected file" else result
    }

    /**
     * The text after the last dot is lowercased, so "photo.PNG" gives "png" and "a.tar.gz" gives
     * "gz". With no dot, including the "Selected file" fallback, the MIME type decides: image/png
     * gives "png", while image/webp or an unknown type gives "jpg".
     */
    private fun getFileExtension(uri: Uri): String {
        val fileName = getFileName(uri)
        return if (fileName.contains(".")) {
            fileName.substringAfterLast(".", "").lowercase()
        } else {
            val mimeType = contentResolver.getType(uri)
            when {
                mimeType?.startsWith("image/") == true -> {
                    when (mimeType) {
                        "image/jpeg" -> "jpg"
                        "image/png" -> "png"
                        "image/gif" -> "gif"
                        else -> "jpg"
                    }
                }
                else -> "jpg"
            }
        }
    }

    /**
     * File(name).name keeps only the last path segment, so "../x/look.xmp" becomes "look.xmp" in
     * the cache directory. Any name that still resolves outside it, such as "..", fails the
     * canonical parent check and throws IOException, which the callers catch and show as a toast.
     */
    private fun cacheFile(name: String): File {
        val base = cacheDir.canonicalFile
        val file = File(base, File(name).name)
        if (file.canonicalFile.parentFile != base) {
            throw IOException("Invalid file name: $name")
        }
        return file
    }

    /**
     * Shows the picked content Uri directly instead of the cache copy; the catch covers only
     * errors raised while setting up the request.
     */
    private fun loadImage(uri: Uri, imageView: ImageView) {
        try {
            Glide.with(this)
                .load(uri)
                .placeholder(R.drawable.ic_image_placeholder)
                .into(imageView)
        } catch (e: Exception) {
            Log.e(TAG, "Error loading image from URI", e)
        }
    }

    /**
     * The content is copied into the cache before it is checked, so a file that is too large or
     * not .xmp is still written there, while presetFile keeps its earlier value. The name comes
     * from the provider, so two picks with the same display name overwrite one cache file. If
     * openInputStream returns null nothing is copied, and submitPreset later drops a file that is
     * missing or empty.
     */
    private fun handlePresetFileSelection(uri: Uri) {
        try {
            val inputStream = contentResolver.openInputStream(uri)
            val file = cacheFile(getFileName(uri))

            inputStream?.use { input ->
                file.outputStream().use { output ->
                    input.copyTo(output)
                }
            }

            if (file.length() > MAX_FILE_SIZE) {
                Toast.makeText(this, "File terlalu besar. Maksimal 5MB", Toast.LENGTH_SHORT).show()
                return
            }

            // The check is case-insensitive, so "look.XMP" passes, but the "Selected file"
            // fallback name is always rejected.
            if (!file.name.lowercase().endsWith(".xmp")) {
                Toast.makeText(this, "Hanya file .xmp yang diperbolehkan", Toast.LENGTH_SHORT).show()
                return
            }

            presetFile = file
            binding.presetFileText.text = "File baru: ${file.name}"
            Toast.makeText(this, "File preset dipilih: ${file.name}", Toast.LENGTH_SHORT).show()

        } catch (e: Exception) {
            Toast.makeText(this, "Error memilih file: ${e.message}", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * A timestamped name gives each pick its own cache file, so a new pick does not overwrite an
     * image already held in the other slot. The size check runs first; for example a
     * 3,000,000-byte image is over 2,097,152 and is rejected. A zero-length copy is then rejected
     * by the existence check. A tag other than the two PICK constants copies the file but stores
     * nothing.
     */
    private fun handleImageSelection(uri: Uri, requestCode: Int) {
        try {
            val inputStream = contentResolver.openInputStream(uri)
            val fileName = "image_${System.currentTimeMillis()}.${getFileExtension(uri)}"
            val file = cacheFile(fileName)

            inputStream?.use { input ->
                file.outputStream().use { output ->
                    input.copyTo(output)
                }
            }

            // Validate file size
            if (file.length() > MAX_IMAGE_SIZE) {
                Toast.makeText(this, "Gambar terlalu besar. Maksimal 2MB", Toast.LENGTH_SHORT).show()
                return
            }

            // Validate file was created successfully
            if (!file.exists() || file.length() == 0L) {
                Toast.makeText(this, "Gagal memproses gambar", Toast.LENGTH_SHORT).show()
                return
            }

            Log.d(TAG, "Image file created: ${file.absolutePath}, size: ${file.length()} bytes")

            when (requestCode) {
                PICK_BEFORE_IMAGE -> {
                    beforeImageFile = file
                    beforeImageUri = uri
                    loadImage(uri, binding.beforeImagePreview)
                    updateImageUIState(true, binding.overlayBefore, binding.defaultBefore)
                    // Integer division rounds down, so 1,500,000 bytes is reported as 1464 KB.
                    Toast.makeText(this, "Foto before dipilih (${file.length() / 1024} KB)", Toast.LENGTH_SHORT).show()
                }
                PICK_AFTER_IMAGE -> {
                    afterImageFile = file
                    afterImageUri = uri
                    loadImage(uri, binding.afterImagePreview)
                    updateImageUIState(true, binding.overlayAfter, binding.defaultAfter)
                    Toast.makeText(this, "Foto after dipilih (${file.length() / 1024} KB)", Toast.LENGTH_SHORT).show()
                }
            }

        } catch (e: Exception) {
            Log.e(TAG, "Error memilih gambar: ${e.message}", e)
            Toast.makeText(this, "Error memilih gambar: ${e.message}", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * The preview to toggle is found by comparing overlayView with binding.overlayBefore; any
     * other overlay is treated as the after slot.
     */
    private fun updateImageUIState(hasImage: Boolean, overlayView: View, defaultView: View) {
        if (hasImage) {
            overlayView.visibility = View.VISIBLE
            defaultView.visibility = View.GONE
            if (overlayView == binding.overlayBefore) {
                binding.beforeImagePreview.visibility = View.VISIBLE
            } else {
                binding.afterImagePreview.visibility = View.VISIBLE
            }
        } else {
            overlayView.visibility = View.GONE
            defaultView.visibility = View.VISIBLE
            if (overlayView == binding.overlayBefore) {
                binding.beforeImagePreview.visibility = View.GONE
            } else {
                binding.afterImagePreview.visibility = View.GONE
            }
        }
    }

    /**
     * Checks run in a fixed order, and the first failure shows its message and stops, so only one
     * error appears per tap. compatibleWith may be empty, and the files are optional.
     */
    private fun validateAndSubmit() {
        val title = binding.titleEditText.text.toString().trim()
        val category = selectedCategory
        val description = binding.descriptionEditText.text.toString().trim()
        val priceText = binding.priceEditText.text.toString().trim()
        val cameraType = selectedCameraType
        val compatibleWith = binding.compatibleWithEditText.text.toString().trim()

        // Validasi input
        if (title.isEmpty()) {
            showFieldError("Judul preset harus diisi")
            return
        }

        if (category.isNullOrEmpty()) {
            showCategoryError("Kategori harus dipilih")
            return
        }

        if (description.isEmpty()) {
            showFieldError("Deskripsi harus diisi")
            return
        }

        if (priceText.isEmpty()) {
            showFieldError("Harga harus diisi")
            return
        }

        // Parsed as a Double: "5000" passes, while "4999.99" fails the minimum. "5.000" parses as
        // 5.0 and fails too, and "abc" gives null and fails.
        val price = priceText.toDoubleOrNull()
        if (price == null || price < 5000.0) {
            showFieldError("Harga minimal Rp 5.000")
            return
        }

        if (cameraType.isNullOrEmpty()) {
            showCameraTypeError("Tipe kamera harus dipilih")
            return
        }

        submitPreset(title, description, price, category, cameraType, compatibleWith)
    }

    /**
     * Only shows a toast; unlike the category and camera type errors, no field is marked.
     */
    private fun showFieldError(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    private fun showCategoryError(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
        // The red color stays until a picker result calls clearCategoryError; clearCameraTypeError
        // works the same way for camera type.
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
     * Every text field is sent on each save, even when unchanged. File parts are built only for
     * files picked in this session, and a null part is passed for the rest.
     */
    private fun submitPreset(
        title: String,
        description: String,
        price: Double,
        category: String,
        cameraType: String,
        compatibleWith: String
    ) {
        showLoading(true)

        // Create RequestBody for text fields
        val plainTextMediaType = "text/plain".toMediaType()
        // The id is also sent as a form field, next to the fields built from the validated inputs.
        val presetIdBody = presetId.toString().toRequestBody(plainTextMediaType)
        val titleBody = title.toRequestBody(plainTextMediaType)
        val descriptionBody = description.toRequestBody(plainTextMediaType)
        // The price is sent as a plain decimal, so 5000 goes out as "5000.0".
        val priceBody = price.toBigDecimal().toPlainString().toRequestBody(plainTextMediaType)
        val categoryBody = category.toRequestBody(plainTextMediaType)
        val cameraTypeBody = cameraType.toRequestBody(plainTextMediaType)
        val compatibleWithBody = compatibleWith.toRequestBody(plainTextMediaType)

        // Create MultipartBody.Part for files
        val presetFilePart = presetFile?.let { file ->
            if (file.exists() && file.length() > 0) {
                // A picked file that was deleted from the cache or is empty turns into a null part
                // instead of an empty upload.
                Log.d(TAG, "Uploading preset file: ${file.name} (${file.length()} bytes)")
                createPresetFilePart(file)
            } else {
                Log.e(TAG, "Preset file is empty or doesn't exist")
                null
            }
        }

        // The two image slots use the form field names "before_image" and "after_image"; the
        // preset file uses "preset_file".
        val beforeImagePart = beforeImageFile?.let { file ->
            if (file.exists() && file.length() > 0) {
                Log.d(TAG, "Uploading before image: ${file.name} (${file.length()} bytes)")
                createImageFilePart(file, "before_image")
            } else {
                Log.e(TAG, "Before image file is empty or doesn't exist")
                null
            }
        }

        val afterImagePart = afterImageFile?.let { file ->
            if (file.exists() && file.length() > 0) {
                Log.d(TAG, "Uploading after image: ${file.name} (${file.length()} bytes)")
                createImageFilePart(file, "after_image")
            } else {
                Log.e(TAG, "After image file is empty or doesn't exist")
                null
            }
        }

        Log.d(TAG, "Files to upload - Preset: ${presetFilePart != null}, Before: ${beforeImagePart != null}, After: ${afterImagePart != null}")

        val apiService = ApiClient.apiService
        val call = apiService.editPresetWithFiles(
            "Bearer $authToken",
            presetIdBody,
            titleBody,
            descriptionBody,
            priceBody,
            categoryBody,
            cameraTypeBody,
            compatibleWithBody,
            presetFilePart,
            beforeImagePart,
            afterImagePart
        )

        // Only a 2xx response with success true closes the screen. A success false or a null body
        // leaves the form open, since showLoading(false) already showed it again.
        call.enqueue(object : Callback<EditPresetResponse> {
            override fun onResponse(call: Call<EditPresetResponse>, response: Response<EditPresetResponse>) {
                showLoading(false)

                if (response.isSuccessful) {
                    response.body()?.let { editResponse ->
                        if (editResponse.success) {
                            Log.d(TAG, "Preset updated successfully: ${editResponse.message}")

                            // Log updated data
                            editResponse.data?.let { updatedData ->
                                Log.d(TAG, "Updated preset data: $updatedData")
                            }

                            Toast.makeText(this@EditPresetActivity, "Preset berhasil diperbarui", Toast.LENGTH_SHORT).show()
                            setResult(RESULT_PRESET_UPDATED)
                            finish()
                        } else {
                            Toast.makeText(this@EditPresetActivity, editResponse.error ?: "Gagal memperbarui preset", Toast.LENGTH_LONG).show()
                        }
                    } ?: run {
                        Toast.makeText(this@EditPresetActivity, "Invalid response from server", Toast.LENGTH_LONG).show()
                    }
                } else {
                    // Unlike the load error handling, these messages are only toasts; the form
                    // stays visible so the user can change fields and save again.
                    val errorMessage = when (response.code()) {
                        400 -> "Data tidak valid"
                        401 -> "Autentikasi gagal"
                        403 -> "Anda tidak memiliki izin untuk mengedit preset ini"
                        404 -> "Preset tidak ditemukan"
                        500 -> "Server error"
                        else -> "Gagal memperbarui preset (Error ${response.code()})"
                    }
                    Toast.makeText(this@EditPresetActivity, errorMessage, Toast.LENGTH_LONG).show()
                    Log.e(TAG, "Error response: ${response.errorBody()?.string()}")
                }
            }

            override fun onFailure(call: Call<EditPresetResponse>, t: Throwable) {
                showLoading(false)
                Toast.makeText(this@EditPresetActivity, "Koneksi gagal: ${t.message}", Toast.LENGTH_LONG).show()
                Log.e(TAG, "Network failure: ${t.message}", t)
            }
        })
    }

    /**
     * The MIME type comes from the extension, for example "image_17.png" gives image/png. Any
     * extension not listed, such as ".webp", is sent as image/jpeg.
     */
    private fun createImageFilePart(file: File, partName: String): MultipartBody.Part {
        val mimeType = when {
            file.name.endsWith(".jpg", true) -> "image/jpeg"
            file.name.endsWith(".jpeg", true) -> "image/jpeg"
            file.name.endsWith(".png", true) -> "image/png"
            file.name.endsWith(".gif", true) -> "image/gif"
            else -> "image/jpeg"
        }

        Log.d(TAG, "Creating image part: $partName, file: ${file.name}, MIME: $mimeType, size: ${file.length()} bytes")

        val requestFile = file.asRequestBody(mimeType.toMediaTypeOrNull())
        return MultipartBody.Part.createFormData(partName, file.name, requestFile)
    }

    /**
     * Picks the type by extension; handlePresetFileSelection only keeps .xmp files, which are sent
     * as application/xml.
     */
    private fun createPresetFilePart(file: File): MultipartBody.Part {
        val mimeType = when {
            file.name.endsWith(".xmp", true) -> "application/xml"
            file.name.endsWith(".xml", true) -> "text/xml"
            else -> "application/octet-stream"
        }

        Log.d(TAG, "Creating preset file part: ${file.name}, MIME: $mimeType, size: ${file.length()} bytes")

        val requestFile = file.asRequestBody(mimeType.toMediaTypeOrNull())
        return MultipartBody.Part.createFormData("preset_file", file.name, requestFile)
    }

    /**
     * Hides the form and disables the save button while a request runs, so a second save cannot
     * start before the first returns. It does not touch errorLayout.
     */
    private fun showLoading(show: Boolean) {
        binding.progressBar.visibility = if (show) View.VISIBLE else View.GONE
        binding.contentLayout.visibility = if (show) View.GONE else View.VISIBLE
        binding.saveButton.isEnabled = !show
        binding.saveButton.text = if (show) "Menyimpan..." else "Simpan Perubahan"
    }

    /**
     * Called only after populateForm has filled the views, so the form never appears half filled.
     */
    private fun showContent() {
        binding.progressBar.visibility = View.GONE
        binding.contentLayout.visibility = View.VISIBLE
        binding.errorLayout.visibility = View.GONE
    }

    /**
     * Replaces the form with the error layout; the only way back is a successful reload through
     * onRetryClick.
     */
    private fun showError(message: String) {
        binding.errorText.text = message
        binding.errorLayout.visibility = View.VISIBLE
        binding.contentLayout.visibility = View.GONE
        binding.progressBar.visibility = View.GONE
    }

    /**
     * Public with a single View parameter, which is the signature Android requires for a method
     * named in a layout's android:onClick. It reloads the preset with the same id and token.
     */
    fun onRetryClick(view: View) {
        loadPresetDetail()
    }
}
