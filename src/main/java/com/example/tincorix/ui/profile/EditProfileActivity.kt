/*
 * Lets a regular user or a store user edit their profile and sends the changes to the server. The
 * companion helpers put the user parcel and the store and email flags into the intent. onCreate
 * looks up the store views, reads those flags in setupUI, then fills the fields from the parcel.
 * The save button validates every field and picks one of two paths: a multipart upload when a
 * picture was chosen, or a plain request object when none was. Both callbacks end in
 * handleUpdateResponse. On success it returns result extras, updates the cached user in
 * SharedPreferencesManager and finishes. isStoreProfile and selectedImageUri are shared state that
 * later steps read.
 */
package com.example.tincorix.ui.profile

import android.app.Activity
import android.content.ContentResolver
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.util.Patterns
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.example.tincorix.R
import com.example.tincorix.databinding.ActivityEditProfileBinding
import com.example.tincorix.model.ProfileUpdateRequest
import com.example.tincorix.model.ProfileUpdateResponse
import com.example.tincorix.model.StoreUser
import com.example.tincorix.model.User
import com.example.tincorix.network.ApiClient
import com.example.tincorix.utils.SharedPreferencesManager
import com.google.android.material.textfield.TextInputLayout
import java.io.File
import java.util.regex.Pattern
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class EditProfileActivity : AppCompatActivity() {

    private lateinit var binding: ActivityEditProfileBinding
    private lateinit var sharedPreferencesManager: SharedPreferencesManager
    /**
     * Set by the gallery callback and cleared again when the picked type is rejected. saveProfile
     * checks it to choose between the multipart upload and the text-only update. A cancelled pick
     * leaves any earlier selection in place.
     */
    private var selectedImageUri: Uri? = null
    /**
     * Read from the intent in setupUI. When false the email field is disabled, but its pre-filled
     * value is still validated and sent on save.
     */
    private var isEmailEditable = false
    /**
     * Set in setupUI from the intent. It gates the store section, the helper-button listeners,
     * which parcel loadUserData reads, store-field validation and the extra result flags. It must
     * be set before setupClickListeners and loadUserData run.
     */
    private var isStoreProfile = false

    // Store-specific views (will be initialized dynamically)
    private lateinit var storeSection: LinearLayout
    /**
     * Assigned in initializeStoreViews through findViewById rather than the binding. Reads of
     * their text during loading and saving happen only under isStoreProfile.
     */
    private lateinit var descriptionEditText: EditText
    private lateinit var storeWebsiteEditText: EditText
    private lateinit var storeSocialMediaEditText: EditText
    private lateinit var instagramHelper: Button
    private lateinit var tiktokHelper: Button
    private lateinit var youtubeHelper: Button

    // Username validation patterns
    private val USERNAME_PATTERN = Pattern.compile("^[a-zA-Z0-9_-]*$")
    /**
     * Both bounds are inclusive: 3 and 20 characters pass, 2 and 21 fail. The same values feed the
     * live check, the save check and the field counter.
     */
    private val MIN_USERNAME_LENGTH = 3
    private val MAX_USERNAME_LENGTH = 20

    // Image picker launcher
    private val galleryLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // Only a RESULT_OK result with a data URI is handled, so closing the picker changes
            // nothing.
            result.data?.data?.let { uri ->
                selectedImageUri = uri

                // Validate image type
                if (isValidImageType(uri)) {
                    // The preview is shown only for accepted types, with the placeholder drawable
                    // while loading and on load failure.
                    Glide.with(this)
                        .load(uri)
                        .placeholder(R.drawable.ic_profile_placeholder)
                        .error(R.drawable.ic_profile_placeholder)
                        .into(binding.profileImageView)

                    // Show selected file name
                    val fileName = getFileNameFromUri(uri)
                    // When no name can be resolved the label falls back to "Selected".
                    binding.changePhotoText.text = "Ganti Foto: ${fileName ?: "Selected"}"
                } else {
                    Toast.makeText(this, "Format gambar tidak didukung. Gunakan JPEG, PNG, atau WebP.", Toast.LENGTH_LONG).show()
                    // Clearing the selection makes a later save take the text-only update path.
                    selectedImageUri = null
                }
            }
        }
    }

    companion object {
        private const val TAG = "EditProfileActivity"
        /**
         * These keys link the launch helpers to setupUI and loadUserData. The result extras
         * written in handleSuccess use separate literal keys.
         */
        const val EXTRA_USER_DATA = "extra_user_data"
        const val EXTRA_STORE_USER_DATA = "extra_store_user_data"
        const val EXTRA_EMAIL_EDITABLE = "extra_email_editable"

        const val EXTRA_IS_STORE_PROFILE = "extra_is_store_profile"

        /**
         * Uses plain startActivity, so this caller gets no activity result. The store flag is
         * false, so loadUserData reads the User parcel under EXTRA_USER_DATA.
         */
        fun startActivity(activity: Activity, user: User, emailEditable: Boolean = false) {
            val intent = Intent(activity, EditProfileActivity::class.java).apply {
                putExtra(EXTRA_USER_DATA, user)
                putExtra(EXTRA_EMAIL_EDITABLE, emailEditable)
                putExtra(EXTRA_IS_STORE_PROFILE, false)
            }
            activity.startActivity(intent)
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        }

        /**
         * Launches through the caller's launcher, so the RESULT_OK intent from handleSuccess or
         * the RESULT_CANCELED from onBackPressed reaches that caller. Unlike startActivity, it
         * sets no fade transition.
         */
        fun startActivityForStoreWithLauncher(activity: Activity, launcher: ActivityResultLauncher<Intent>, storeUser: StoreUser, emailEditable: Boolean = false) {
            val intent = Intent(activity, EditProfileActivity::class.java).apply {
                putExtra(EXTRA_STORE_USER_DATA, storeUser)
                putExtra(EXTRA_EMAIL_EDITABLE, emailEditable)
                putExtra(EXTRA_IS_STORE_PROFILE, true)
            }
            launcher.launch(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityEditProfileBinding.inflate(layoutInflater)
        setContentView(binding.root)

        sharedPreferencesManager = SharedPreferencesManager(this)

        // Initialize views
        initializeStoreViews()

        // Order matters. initializeStoreViews runs first because setupUI sets storeSection's
        // visibility, and setupUI sets isStoreProfile, which setupClickListeners and loadUserData
        // depend on.
        setupUI()
        setupClickListeners()
        loadUserData()
        // The watcher is attached after loadUserData, so the pre-filled username does not trigger
        // helper or error text until the user edits it.
        setupUsernameValidation()
    }

    private fun setupUsernameValidation() {
        binding.usernameEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            // Validation runs on every change to the raw text, before afterTextChanged rewrites
            // any spaces.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val username = s?.toString() ?: ""
                validateUsernameRealTime(username)
            }

            override fun afterTextChanged(s: Editable?) {
                // Replace spaces with underscores automatically
                val originalText = s?.toString() ?: ""
                // For example, typing "toko baru" becomes "toko_baru" with the cursor moved to the
                // end, position 9.
                if (originalText.contains(" ")) {
                    val newText = originalText.replace(" ", "_")
                    // The watcher is detached so that setText does not fire this same watcher on
                    // the rewritten text, then it is re-attached.
                    binding.usernameEditText.removeTextChangedListener(this)
                    binding.usernameEditText.setText(newText)
                    binding.usernameEditText.setSelection(newText.length)
                    binding.usernameEditText.addTextChangedListener(this)
                }
            }
        })
    }

    private fun validateUsernameRealTime(username: String) {
        // The first matching branch wins, and helper text and error are set so that only one
        // shows. For example, "ab" gives the minimum-length error and "abcd!" the character error.
        // Leading, trailing and repeated separators are checked only on save.
        when {
            username.isEmpty() -> {
                binding.usernameTextInputLayout.helperText = "Masukkan username"
                binding.usernameTextInputLayout.error = null
            }
            username.length < MIN_USERNAME_LENGTH -> {
                binding.usernameTextInputLayout.helperText = null
                binding.usernameTextInputLayout.error = "Minimal $MIN_USERNAME_LENGTH karakter"
            }
            username.length > MAX_USERNAME_LENGTH -> {
                binding.usernameTextInputLayout.helperText = null
                binding.usernameTextInputLayout.error = "Maksimal $MAX_USERNAME_LENGTH karakter"
            }
            !USERNAME_PATTERN.matcher(username).matches() -> {
                binding.usernameTextInputLayout.helperText = null
                binding.usernameTextInputLayout.error = "Hanya huruf, angka, _ dan -"
            }
            else -> {
                binding.usernameTextInputLayout.helperText = "Username valid"
                binding.usernameTextInputLayout.error = null
            }
        }
    }

    /**
     * Any exception is logged and the store section is hidden instead of crashing.
     */
    private fun initializeStoreViews() {
        try {
            storeSection = findViewById(R.id.storeSection)
            descriptionEditText = findViewById(R.id.descriptionEditText)
            storeWebsiteEditText = findViewById(R.id.storeWebsiteEditText)
            storeSocialMediaEditText = findViewById(R.id.storeSocialMediaEditText)
            instagramHelper = findViewById(R.id.instagramHelper)
            tiktokHelper = findViewById(R.id.tiktokHelper)
            youtubeHelper = findViewById(R.id.youtubeHelper)

            Log.d(TAG, "Store views initialized successfully")
        } catch (e: Exception) {
            Log.e(TAG, "Error initializing store views: ${e.message}")
            // Hide store section if initialization fails
            findViewById<LinearLayout>(R.id.storeSection)?.visibility = View.GONE
        }
    }

    private fun setupUI() {
        // Get intent data
        isStoreProfile = intent.getBooleanExtra(EXTRA_IS_STORE_PROFILE, false)
        binding.toolbar.title = if (isStoreProfile) "Edit Profil Toko" else "Edit Profil"
        // Toolbar navigation goes through onBackPressed, so the cancel result is set there too.
        binding.toolbar.setNavigationOnClickListener { onBackPressed() }

        // Setup email field based on EXTRA_EMAIL_EDITABLE
        isEmailEditable = intent.getBooleanExtra(EXTRA_EMAIL_EDITABLE, false)
        // A disabled field still holds the pre-filled email, which validateAndSaveProfile checks
        // and saves.
        if (!isEmailEditable) {
            binding.emailEditText.isEnabled = false
            binding.emailEditText.hint = "Email tidak dapat diubah"
            binding.emailTextInputLayout.helperText = "Hubungi admin untuk mengubah email"
        }

        // Show/hide store section based on user type
        storeSection.visibility = if (isStoreProfile) View.VISIBLE else View.GONE

        // Debug log
        Log.d(TAG, "Store section visibility: ${storeSection.visibility == View.VISIBLE}, isStoreProfile: $isStoreProfile")

        // Setup username input limits
        binding.usernameTextInputLayout.counterMaxLength = MAX_USERNAME_LENGTH
    }

    private fun setupClickListeners() {
        // Profile image click listeners
        binding.profileImageLayout.setOnClickListener {
            // The picture and the "change photo" text both open the same picker.
            openImagePicker()
        }

        binding.changePhotoText.setOnClickListener {
            openImagePicker()
        }

        // Save button
        binding.saveButton.setOnClickListener {
            validateAndSaveProfile()
        }

        // Cancel button
        binding.cancelButton.setOnClickListener {
            // Cancel shares the back path, so the caller receives RESULT_CANCELED.
            onBackPressed()
        }

        // Social media helpers
        if (isStoreProfile) {
            instagramHelper.setOnClickListener {
                storeSocialMediaEditText.setText("https://instagram.com/")
                storeSocialMediaEditText.setSelection(storeSocialMediaEditText.text?.length ?: 0)
            }

            tiktokHelper.setOnClickListener {
                storeSocialMediaEditText.setText("https://tiktok.com/@")
                storeSocialMediaEditText.setSelection(storeSocialMediaEditText.text?.length ?: 0)
            }

            youtubeHelper.setOnClickListener {
                storeSocialMediaEditText.setText("https://youtube.com/@")
                storeSocialMediaEditText.setSelection(storeSocialMediaEditText.text?.length ?: 0)
            }
        }
    }

    private fun loadUserData() {
        if (isStoreProfile) {
            // Load store user data
            val storeUser = intent.getParcelableExtra<StoreUser>(EXTRA_STORE_USER_DATA)
            // A missing parcel leaves every field empty. Null description, website and social
            // values become empty text.
            storeUser?.let { user ->
                binding.usernameEditText.setText(user.username)
                binding.emailEditText.setText(user.email)
                descriptionEditText.setText(user.description ?: "")
                storeWebsiteEditText.setText(user.storeWebsite ?: "")
                storeSocialMediaEditText.setText(user.storeSocialMedia ?: "")

                // Load profile image
                val profilePic = user.profilePic
                // A null or empty picture URL keeps the layout's default image.
                if (!profilePic.isNullOrEmpty()) {
                    Glide.with(this)
                        .load(profilePic)
                        .placeholder(R.drawable.ic_profile_placeholder)
                        .error(R.drawable.ic_profile_placeholder)
                        .into(binding.profileImageView)
                }

                // Only the first 10 characters of the description are logged.
                Log.d(TAG, "Store user data loaded: ${user.username}, desc: ${user.description?.take(10)}...")
            }
        } else {
            // Load regular user data
            val user = intent.getParcelableExtra<User>(EXTRA_USER_DATA)
            // Regular users only get username, email and picture. The store fields stay hidden and
            // unfilled.
            user?.let { userData ->
                binding.usernameEditText.setText(userData.username)
                binding.emailEditText.setText(userData.email)

                // Load profile image
                val profilePic = userData.profilePic
                if (!profilePic.isNullOrEmpty()) {
                    Glide.with(this)
                        .load(profilePic)
                        .placeholder(R.drawable.ic_profile_placeholder)
                        .error(R.drawable.ic_profile_placeholder)
                        .into(binding.profileImageView)
                }
            }
        }
    }

    private fun openImagePicker() {
        // Picks from MediaStore images, with EXTRA_MIME_TYPES as a filter hint. The callback still
        // rechecks the type with isValidImageType.
        val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI).apply {
            type = "image/*"
            // Add specific MIME types for better filtering
            val mimeTypes = arrayOf("image/jpeg", "image/jpg", "image/png", "image/webp")
            putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
        }
        galleryLauncher.launch(intent)
    }

    private fun validateAndSaveProfile() {
        // All values are trimmed. Store fields are null for regular users, so they travel as nulls
        // in both request forms.
        val newUsername = binding.usernameEditText.text.toString().trim()
        val newEmail = binding.emailEditText.text.toString().trim()
        val newDescription = if (isStoreProfile) descriptionEditText.text.toString().trim() else null
        val newStoreWebsite = if (isStoreProfile) storeWebsiteEditText.text.toString().trim() else null
        val newStoreSocialMedia = if (isStoreProfile) storeSocialMediaEditText.text.toString().trim() else null

        // Clear previous errors
        clearErrors()

        // Validation does not stop at the first failure, so errors for every invalid field show at
        // once.
        var isValid = true

        // Validate username with enhanced rules
        when {
            // The first matching branch wins. For example, "_toko" passes the character pattern
            // but fails the leading-separator rule, "to_-ko" fails the consecutive-separator rule,
            // and "toko_1" passes all. The value is trimmed, so the space check only sees inner
            // spaces.
            newUsername.isEmpty() -> {
                binding.usernameTextInputLayout.error = "Username tidak boleh kosong"
                isValid = false
            }
            newUsername.length < MIN_USERNAME_LENGTH -> {
                binding.usernameTextInputLayout.error = "Username minimal $MIN_USERNAME_LENGTH karakter"
                isValid = false
            }
            newUsername.length > MAX_USERNAME_LENGTH -> {
                binding.usernameTextInputLayout.error = "Username maksimal $MAX_USERNAME_LENGTH karakter"
                isValid = false
            }
            newUsername.contains(" ") -> {
                binding.usernameTextInputLayout.error = "Username tidak boleh mengandung spasi"
                isValid = false
            }
            !USERNAME_PATTERN.matcher(newUsername).matches() -> {
                binding.usernameTextInputLayout.error = "Hanya huruf, angka, underscore (_), dan tanda hubung (-) yang diperbolehkan"
                isValid = false
            }
            newUsername.startsWith("_") || newUsername.startsWith("-") -> {
                binding.usernameTextInputLayout.error = "Username tidak boleh diawali dengan _ atau -"
                isValid = false
            }
            newUsername.endsWith("_") || newUsername.endsWith("-") -> {
                binding.usernameTextInputLayout.error = "Username tidak boleh diakhiri dengan _ atau -"
                isValid = false
            }
            newUsername.contains("__") || newUsername.contains("--") || newUsername.contains("_-") || newUsername.contains("-_") -> {
                binding.usernameTextInputLayout.error = "Karakter _ dan - tidak boleh berurutan"
                isValid = false
            }
        }

        // Validate email
        when {
            newEmail.isEmpty() -> {
                binding.emailTextInputLayout.error = "Email tidak boleh kosong"
                isValid = false
            }
            !android.util.Patterns.EMAIL_ADDRESS.matcher(newEmail).matches() -> {
                binding.emailTextInputLayout.error = "Format email tidak valid"
                isValid = false
            }
        }

        // Validate store-specific fields
        if (isStoreProfile) {
            when {
                (newDescription?.length ?: 0) > 500 -> {
                    findViewById<TextInputLayout>(R.id.descriptionTextInputLayout)?.error = "Deskripsi maksimal 500 karakter"
                    isValid = false
                }
            }

            // Validate URLs
            if (!newStoreWebsite.isNullOrEmpty() && !isValidUrl(newStoreWebsite)) {
                // Empty website and social-media values are allowed. Only non-empty ones must pass
                // isValidUrl.
                findViewById<TextInputLayout>(R.id.storeWebsiteTextInputLayout)?.error = "Format website tidak valid"
                isValid = false
            }

            if (!newStoreSocialMedia.isNullOrEmpty() && !isValidUrl(newStoreSocialMedia)) {
                findViewById<TextInputLayout>(R.id.storeSocialMediaTextInputLayout)?.error = "Format social media tidak valid"
                isValid = false
            }
        }

        // Nothing is sent unless every check above passed.
        if (isValid) {
            saveProfile(newUsername, newEmail, newDescription, newStoreWebsite, newStoreSocialMedia)
        }
    }

    /**
     * Store layouts are looked up by id each time, and a layout that is not found is simply
     * skipped.
     */
    private fun clearErrors() {
        binding.usernameTextInputLayout.error = null
        binding.emailTextInputLayout.error = null

        if (isStoreProfile) {
            findViewById<TextInputLayout>(R.id.descriptionTextInputLayout)?.error = null
            findViewById<TextInputLayout>(R.id.storeWebsiteTextInputLayout)?.error = null
            findViewById<TextInputLayout>(R.id.storeSocialMediaTextInputLayout)?.error = null
        }
    }

    private fun isValidUrl(url: String): Boolean {
        return Patterns.WEB_URL.matcher(url).matches() ||
                url.startsWith("https://instagram.com/") ||
                url.startsWith("https://tiktok.com/@") ||
                url.startsWith("https://youtube.com/@")
    }

    private fun saveProfile(newUsername: String, newEmail: String, newDescription: String? = null,
                            newStoreWebsite: String? = null, newStoreSocialMedia: String? = null) {
        // Without a stored token no request is made; the screen shows a toast and closes.
        val authToken = sharedPreferencesManager.getAuthToken()

        if (authToken == null) {
            Toast.makeText(this, "Sesi telah berakhir, silakan login kembali", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        // Show loading
        binding.saveButton.isEnabled = false
        // The loading state is undone in handleUpdateResponse or showError, depending on how the
        // request ends.
        binding.progressBar.visibility = View.VISIBLE

        // The choice depends only on whether a picture is still selected.
        if (selectedImageUri != null) {
            // Upload with image
            uploadImage(authToken, newUsername, newEmail, newDescription, newStoreWebsite, newStoreSocialMedia)
        } else {
            // Update without image
            updateProfileWithoutImage(authToken, newUsername, newEmail, newDescription, newStoreWebsite, newStoreSocialMedia)
        }
    }

    private fun uploadImage(authToken: String, newUsername: String, newEmail: String,
                            newDescription: String? = null, newStoreWebsite: String? = null,
                            newStoreSocialMedia: String? = null) {
        try {
            // The picked content is copied into a cache file first so its size can be measured and
            // the file sent. The `!!` relies on saveProfile's null check.
            val imageFile = uriToFile(selectedImageUri!!)
            val mimeType = getMimeType(selectedImageUri!!)

            // Determine correct media type based on MIME type
            val mediaType = when (mimeType?.lowercase()) {
                "image/jpeg", "image/jpg" -> "image/jpeg".toMediaTypeOrNull()
                "image/png" -> "image/png".toMediaTypeOrNull()
                "image/webp" -> "image/webp".toMediaTypeOrNull()
                "image/gif" -> "image/gif".toMediaTypeOrNull()
                else -> "image/jpeg".toMediaTypeOrNull() // fallback to JPEG
            }

            // Every branch above names a fixed type, so this only guards a null parse result.
            if (mediaType == null) {
                showError("Format gambar tidak didukung")
                return
            }

            // Validate file size (max 2MB)
            if (imageFile.length() > 2 * 1024 * 1024) {
                // The limit is 2 * 1024 * 1024 = 2,097,152 bytes. A 2,500,000-byte copy is deleted
                // and rejected; a file of exactly 2,097,152 bytes passes.
                imageFile.delete()
                showError("Ukuran gambar maksimal 2MB")
                return
            }

            val requestFile = imageFile.asRequestBody(mediaType)
            // Sent under the form field "profile_pic", with the cache file's name as the filename.
            val profilePart = MultipartBody.Part.createFormData("profile_pic", imageFile.name, requestFile)

            // Plain-text parts. The three store parts are null for regular users.
            val usernameBody = newUsername.toRequestBody("text/plain".toMediaTypeOrNull())
            val emailBody = newEmail.toRequestBody("text/plain".toMediaTypeOrNull())

            // Store-specific fields
            val descriptionBody = newDescription?.toRequestBody("text/plain".toMediaTypeOrNull())
            val storeWebsiteBody = newStoreWebsite?.toRequestBody("text/plain".toMediaTypeOrNull())
            val storeSocialMediaBody = newStoreSocialMedia?.toRequestBody("text/plain".toMediaTypeOrNull())

            // The token is sent as a Bearer Authorization value. The parts are passed in the same
            // order as updateProfile's request object.
            val call = ApiClient.apiService.updateProfileWithImage(
                "Bearer $authToken",
                profilePart,
                usernameBody,
                emailBody,
                descriptionBody,
                storeWebsiteBody,
                storeSocialMediaBody
            )

            call.enqueue(object : Callback<ProfileUpdateResponse> {
                override fun onResponse(call: Call<ProfileUpdateResponse>, response: Response<ProfileUpdateResponse>) {
                    // The temporary file is deleted in both callbacks once the request has
                    // finished.
                    imageFile.delete()
                    handleUpdateResponse(response, newUsername, newEmail, newDescription, newStoreWebsite, newStoreSocialMedia)
                }

                override fun onFailure(call: Call<ProfileUpdateResponse>, t: Throwable) {
                    imageFile.delete()
                    Log.e(TAG, "Upload image failed: ${t.message}")
                    showError("Gagal mengupload gambar: ${t.message}")
                }
            })

        } catch (e: Exception) {
            // Catches failures while copying or preparing the parts; showError restores the button
            // and hides the progress bar.
            Log.e(TAG, "Error preparing image upload: ${e.message}")
            showError("Error memproses gambar: ${e.message}")
        }
    }

    private fun updateProfileWithoutImage(authToken: String, newUsername: String, newEmail: String,
                                          newDescription: String? = null, newStoreWebsite: String? = null,
                                          newStoreSocialMedia: String? = null) {
        // Field order is username, email, description, website, social media. Store fields are
        // null for regular users.
        val request = ProfileUpdateRequest(
            newUsername,
            newEmail,
            newDescription,
            newStoreWebsite,
            newStoreSocialMedia
        )

        val call = ApiClient.apiService.updateProfile("Bearer $authToken", request)

        call.enqueue(object : Callback<ProfileUpdateResponse> {
            override fun onResponse(call: Call<ProfileUpdateResponse>, response: Response<ProfileUpdateResponse>) {
                handleUpdateResponse(response, newUsername, newEmail, newDescription, newStoreWebsite, newStoreSocialMedia)
            }

            override fun onFailure(call: Call<ProfileUpdateResponse>, t: Throwable) {
                Log.e(TAG, "Update profile failed: ${t.message}")
                showError("Gagal memperbarui profil: ${t.message}")
            }
        })
    }

    private fun handleUpdateResponse(response: Response<ProfileUpdateResponse>, newUsername: String,
                                     newEmail: String, newDescription: String? = null,
                                     newStoreWebsite: String? = null, newStoreSocialMedia: String? = null) {
        // The loading state is reset before any branch, since every response ends the in-flight
        // request.
        binding.saveButton.isEnabled = true
        binding.progressBar.visibility = View.GONE

        if (response.isSuccessful) {
            val responseBody = response.body()
            // Success needs both an HTTP 2xx and a body whose success flag is true. A missing body
            // falls back to the generic message.
            if (responseBody?.success == true) {
                handleSuccess(responseBody, newUsername, newEmail, newDescription, newStoreWebsite, newStoreSocialMedia)
            } else {
                val errorMessage = responseBody?.message ?: "Gagal memperbarui profil"
                Log.e(TAG, "Update failed - Server error: $errorMessage")
                Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show()
            }
        } else {
            handleHttpError(response)
        }
    }

    private fun handleSuccess(responseBody: ProfileUpdateResponse, newUsername: String,
                              newEmail: String, newDescription: String? = null,
                              newStoreWebsite: String? = null, newStoreSocialMedia: String? = null) {
        // The caller reads these extras. updated_profile_pic is null when the response carries no
        // user.
        val resultIntent = Intent().apply {
            putExtra("is_success", true)
            putExtra("updated_username", newUsername)
            putExtra("updated_email", newEmail)
            putExtra("updated_description", newDescription)
            putExtra("updated_store_website", newStoreWebsite)
            putExtra("updated_store_social_media", newStoreSocialMedia)
            putExtra("updated_profile_pic", responseBody.user?.profilePic)

            // Add flag for store profile
            if (isStoreProfile) {
                putExtra("is_store_profile", true)
                putExtra("store_data_updated", true)
            }
        }

        // The result is set before finish so it reaches the launcher caller.
        setResult(Activity.RESULT_OK, resultIntent)

        // Update local user data
        if (isStoreProfile) {
            // Update store user data in SharedPreferences if needed
            val currentUser = sharedPreferencesManager.getUser()
            // The cached user takes the new username and email, and keeps its cached picture and
            // balance where the response gives none. Both branches make the same copy;
            // description, website and social link are not cached here.
            if (currentUser != null) {
                val updatedUser = currentUser.copy(
                    username = newUsername,
                    email = newEmail,
                    profilePic = responseBody.user?.profilePic ?: currentUser.profilePic,
                    balance = responseBody.user?.balance ?: currentUser.balance
                )
                sharedPreferencesManager.saveUser(updatedUser)
            }
        } else {
            // Update regular user data
            val currentUser = sharedPreferencesManager.getUser()
            if (currentUser != null) {
                val updatedUser = currentUser.copy(
                    username = newUsername,
                    email = newEmail,
                    profilePic = responseBody.user?.profilePic ?: currentUser.profilePic,
                    balance = responseBody.user?.balance ?: currentUser.balance
                )
                sharedPreferencesManager.saveUser(updatedUser)
            }
        }

        Toast.makeText(this, "Profil berhasil diperbarui", Toast.LENGTH_SHORT).show()
        // The screen closes only on success; failures keep it open for another try.
        finish()
    }

    private fun handleHttpError(response: Response<ProfileUpdateResponse>) {
        val errorCode = response.code()
        // The error body is read once into a string here, then reused in the log and the toasts;
        // when absent it prints as "null".
        val errorBody = response.errorBody()?.string()

        Log.e(TAG, "HTTP Error $errorCode: $errorBody")

        when (errorCode) {
            400 -> Toast.makeText(this, "Data tidak valid: $errorBody", Toast.LENGTH_LONG).show()
            401 -> {
                Toast.makeText(this, "Sesi telah berakhir, silakan login kembali", Toast.LENGTH_LONG).show()
                // A 401 wipes all stored preferences, not just the token, and closes the screen.
                sharedPreferencesManager.clearAll()
                finish()
            }
            403 -> Toast.makeText(this, "Akses ditolak: $errorBody", Toast.LENGTH_LONG).show()
            413 -> Toast.makeText(this, "Ukuran gambar terlalu besar", Toast.LENGTH_LONG).show()
            415 -> Toast.makeText(this, "Format gambar tidak didukung", Toast.LENGTH_LONG).show()
            500 -> Toast.makeText(this, "Server error, coba lagi nanti", Toast.LENGTH_LONG).show()
            else -> Toast.makeText(this, "Error $errorCode: $errorBody", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Used for failures before or after the request; it reverts the loading state that saveProfile
     * set.
     */
    private fun showError(message: String) {
        binding.saveButton.isEnabled = true
        binding.progressBar.visibility = View.GONE
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    private fun getMimeType(uri: Uri): String? {
        return try {
            if (uri.scheme == ContentResolver.SCHEME_CONTENT) {
                contentResolver.getType(uri)
            } else {
                val extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString())
                MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension!!.lowercase())
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error getting MIME type: ${e.message}")
            null
        }
    }

    private fun isValidImageType(uri: Uri): Boolean {
        val mimeType = getMimeType(uri)
        // The comparison is case-insensitive. A null type is not in the list and is rejected. GIF
        // is accepted here even though the picker hint leaves it out.
        return mimeType?.lowercase() in listOf("image/jpeg", "image/jpg", "image/png", "image/webp", "image/gif")
    }

    private fun getFileNameFromUri(uri: Uri): String? {
        return try {
            var fileName: String? = null
            if (uri.scheme == ContentResolver.SCHEME_CONTENT) {
                // Reads DISPLAY_NAME from the first row. An empty cursor or a missing column
                // leaves fileName null.
                contentResolver.query(uri, null, null, null, null)?.use { cursor ->
                    if (cursor.moveToFirst()) {
                        val nameIndex = cursor.getColumnIndex(android.provider.MediaStore.Images.Media.DISPLAY_NAME)
                        if (nameIndex != -1) {
                            fileName = cursor.getString(nameIndex)
                        }
                    }
                }
            }
            // Otherwise the last path segment is used; for example, a path ending in "/media/42"
            // gives "42".
            fileName ?: uri.path?.substringAfterLast('/')
        } catch (e: Exception) {
            Log.e(TAG, "Error getting file name: ${e.message}")
            null
        }
    }

    private fun uriToFile(uri: Uri): File {
        val inputStream = contentResolver.openInputStream(uri)
        val mimeType = getMimeType(uri)

        // Get correct file extension based on MIME type
        val extension = when (mimeType?.lowercase()) {
            "image/jpeg", "image/jpg" -> "jpg"
            "image/png" -> "png"
            "image/webp" -> "webp"
            "image/gif" -> "gif"
            else -> "jpg" // fallback
        }

        // A timestamped name in cacheDir keeps each copy distinct. The extension follows the MIME
        // type, so image/webp gives ".webp" and an unknown type gives ".jpg".
        val file = File(cacheDir, "profile_image_${System.currentTimeMillis()}.$extension")
        val outputStream = file.outputStream()

        // `use` closes both streams after the copy. If openInputStream returns null, nothing is
        // copied and the file stays empty.
        inputStream?.use { input ->
            outputStream.use { output ->
                input.copyTo(output)
            }
        }

        return file
    }

    override fun onBackPressed() {
        // RESULT_CANCELED is set before super finishes the activity, so launcher callers see a
        // cancel, followed by a fade transition.
        setResult(Activity.RESULT_CANCELED)
        super.onBackPressed()
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }
}
