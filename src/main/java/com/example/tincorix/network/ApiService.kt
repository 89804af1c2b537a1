/*
 * Declares, for Retrofit, the HTTP calls the app makes to its server. Each method maps to a
 * relative PHP path, an HTTP verb and the headers, query values, form fields, multipart parts or
 * body it sends. It returns a Call that does nothing until the caller executes or enqueues it. The
 * interface holds no state: the caller passes the Authorization value, and sometimes an
 * X-Device-ID, on each call. Many paths serve several methods that differ only by verb, by query
 * values such as partial, count_only or tab, or by body type. Optional inputs rely on Retrofit
 * leaving out null headers, queries and parts, while Kotlin defaults fill in the non-null ones.
 */
package com.example.tincorix.network

import com.example.tincorix.model.AccountSettingsResponse
import com.example.tincorix.model.AddPresetResponse
import com.example.tincorix.model.AutocompleteTerm
import com.example.tincorix.model.BannerUploadResponse
import com.example.tincorix.model.CameraTypeResponse
import com.example.tincorix.model.CategoryExplorePresetsResponse
import com.example.tincorix.model.CategoryResponse
import com.example.tincorix.model.ChangePasswordRequest
import com.example.tincorix.model.ChangePasswordResponse
import com.example.tincorix.model.ChatContactsResponse
import com.example.tincorix.model.ChatMessagesResponse
import com.example.tincorix.model.CheckoutRequest
import com.example.tincorix.model.CheckoutResponse
import com.example.tincorix.model.CreateBannerRequest
import com.example.tincorix.model.DeleteBannerRequest
import com.example.tincorix.model.DeletePresetResponse
import com.example.tincorix.model.DeleteReviewRequest
import com.example.tincorix.model.DisputeRequest
import com.example.tincorix.model.DisputeResponse
import com.example.tincorix.model.DownloadResponse
import com.example.tincorix.model.EditPresetResponse
import com.example.tincorix.model.EmailEditableResponse
import com.example.tincorix.model.ExploreCategoriesResponse
import com.example.tincorix.model.FCMTokenRequest
import com.example.tincorix.model.FCMTokenResponse
import com.example.tincorix.model.GenericResponse
import com.example.tincorix.model.LikeRequest
import com.example.tincorix.model.LikeResponse
import com.example.tincorix.model.ManagePresetsResponse
import com.example.tincorix.model.PinVerificationRequest
import com.example.tincorix.model.PresetDetailResponse
import com.example.tincorix.model.PresetRecommendation
import com.example.tincorix.model.PresetRecommendationResponse
import com.example.tincorix.model.ProductDetailResponse
import com.example.tincorix.model.ProfileResponse
import com.example.tincorix.model.ProfileUpdateRequest
import com.example.tincorix.model.ProfileUpdateResponse
import com.example.tincorix.model.PurchaseResponse
import com.example.tincorix.model.RecentTransactionsResponse
import com.example.tincorix.model.RedeemVoucherRequest
import com.example.tincorix.model.RedeemVoucherResponse
import com.example.tincorix.model.ReleaseRequest
import com.example.tincorix.model.ReviewDetailResponse
import com.example.tincorix.model.ReviewRequest
import com.example.tincorix.model.ReviewResponse
import com.example.tincorix.model.ReviewsResponse
import com.example.tincorix.model.SearchResponse
import com.example.tincorix.model.SellerBannerResponse
import com.example.tincorix.model.SendMessageRequest
import com.example.tincorix.model.SendMessageResponse
import com.example.tincorix.model.StoreDashboardResponse
import com.example.tincorix.model.StoreDetailResponse
import com.example.tincorix.model.StoreFollowCheckResponse
import com.example.tincorix.model.StoreFollowRequest
import com.example.tincorix.model.StoreFollowResponse
import com.example.tincorix.model.StoreFollowersResponse
import com.example.tincorix.model.StoreOrder
import com.example.tincorix.model.StoreOrderResponse
import com.example.tincorix.model.StoreOrdersResponse
import com.example.tincorix.model.StorePaginationResponse
import com.example.tincorix.model.StoreRecommendation
import com.example.tincorix.model.ToggleWishlistResponse
import com.example.tincorix.model.TransactionHistoryResponse
import com.example.tincorix.model.TransferRequest
import com.example.tincorix.model.UnreadCountResponse
import com.example.tincorix.model.UpdateBannerRequest
import com.example.tincorix.model.UpdateReviewRequest
import com.example.tincorix.model.VerifyPasswordRequest
import com.example.tincorix.model.VoucherResponse
import com.example.tincorix.model.WishlistCountResponse
import com.example.tincorix.model.WishlistRequest
import com.example.tincorix.model.WishlistResponse
import com.example.tincorix.model.WithdrawalRequest
import com.example.tincorix.model.WithdrawalResponse
import com.google.gson.annotations.SerializedName
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Retrofit builds the implementation from these annotations, and each relative path is resolved
 * against the base URL of the Retrofit instance that creates it.
 */
interface ApiService {
    /**
     * Neither login call carries an Authorization header. The request object is turned into the
     * body by whatever converter Retrofit was built with.
     */
    @POST("login.php")
    fun login(@Body loginRequest: LoginRequest): Call<LoginResponse>
    /**
     * Google sign-in decodes into the same LoginResponse as the password login, so one handler can
     * read either result.
     */
    @POST("login_google.php")
    fun loginWithGoogle(
        @Body request: GoogleLoginRequest
    ): Call<LoginResponse>
    /**
     * The header value goes out exactly as passed, so any scheme prefix the server expects must
     * already be part of authToken; the same holds for every Authorization parameter in this
     * interface.
     */
    @GET("getProfile.php")
    fun getProfile(@Header("Authorization") authToken: String): Call<ProfileResponse>
    /**
     * Shares update_profile.php with updateProfileWithImage. This variant sends a converted body
     * with no file, while the other sends a multipart form that includes the picture.
     */
    @POST("update_profile.php")
    fun updateProfile(
        @Header("Authorization") token: String,
        @Body request: ProfileUpdateRequest
    ): Call<ProfileUpdateResponse>

    /**
     * profile_pic takes its field name from the MultipartBody.Part itself. username and email are
     * always sent; a null description, store_website or store_social_media is left out.
     */
    @Multipart
    @POST("update_profile.php")
    fun updateProfileWithImage(
        @Header("Authorization") token: String,
        @Part profile_pic: MultipartBody.Part,
        @Part("username") username: RequestBody,
        @Part("email") email: RequestBody,
        @Part("description") description: RequestBody?,
        @Part("store_website") storeWebsite: RequestBody?,
        @Part("store_social_media") storeSocialMedia: RequestBody?
    ): Call<ProfileUpdateResponse>

    /**
     * Only the token is sent: there is no store id or paging parameter, so the dashboard shown
     * depends on whose token is passed.
     */
    @GET("store_dashboard.php")
    fun getStoreDashboard(
        @Header("Authorization") token: String
    ): Call<StoreDashboardResponse>
    /**
     * None of these queries is nullable, so Kotlin defaults fill every one the caller leaves out.
     * A call with only the token still sends page=1, limit=10, filter=all and sort=newest, plus
     * the search query.
     */
    @GET("get_completed_orders.php")
    fun getCompletedOrders(
        @Header("Authorization") token: String,
        @Query("page") page: Int = 1,
        @Query("limit") limit: Int = 10,
        @Query("filter") filter: String = "all",
        @Query("sort") sort: String = "newest",
        @Query("search") search: String = ""
    ): Call<StoreOrdersResponse>

    /**
     * order_id travels in the query string. The reply decodes into StoreOrderResponse, not the
     * nested OrderDetailResponse declared at the end of this interface.
     */
    @GET("get_order_detail.php")
    fun getOrderDetail(
        @Header("Authorization") token: String,
        @Query("order_id") orderId: Int
    ): Call<StoreOrderResponse>

    @POST("upload_media.php")
    @Multipart
    fun uploadMedia(
        @Header("Authorization") token: String,
        @Part media: List<MultipartBody.Part>
    ): Call<BaseResponse>
    /**
     * Posts a ReleaseRequest to release_payment.php. releaseEscrow near the end posts only an
     * order id to a different path.
     */
    @POST("release_payment.php")
    fun releasePayment(
        @Header("Authorization") token: String,
        @Body request: ReleaseRequest
    ): Call<BaseResponse>

    /**
     * The body form carries no file and decodes into BaseResponse; the multipart overload of the
     * same path below can attach evidence.
     */
    @POST("dispute.php")
    fun submitDispute(
        @Header("Authorization") token: String,
        @Body request: DisputeRequest
    ): Call<BaseResponse>

    /**
     * The text fields go as parts named in their annotations. A null proof is skipped, so this one
     * method covers disputes with and without a file. It reads DisputeResponse rather than the
     * BaseResponse of the body form.
     */
    @Multipart
    @POST("dispute.php")
    fun submitDisputeWithProof(
        @Header("Authorization") token: String,
        @Part("transaction_id") transactionId: RequestBody,
        @Part("reason") reason: RequestBody,
        @Part("details") details: RequestBody,
        @Part proof: MultipartBody.Part?
    ): Call<DisputeResponse>


    // Profile related endpoints
    @GET("account_settings.php")
    fun getAccountSettings(@Header("Authorization") token: String): Call<AccountSettingsResponse>


    @GET("check_email_editable.php")
    fun checkEmailEditable(@Header("Authorization") token: String): Call<EmailEditableResponse>

    /**
     * verifyPin and verifyPinAndWithdraw send the same PinVerificationRequest and read the same
     * WithdrawalResponse, so the path alone decides which server action runs.
     */
    @POST("verifyPin.php")
    fun verifyPin(
        @Header("Authorization") token: String,
        @Body request: PinVerificationRequest
    ): Call<WithdrawalResponse>

    /**
     * Calling this instead of verifyPin sends the same request to a different path; both replies
     * share a type, so a caller can swap one for the other without changing how it reads the
     * result.
     */
    @POST("verify_pin_and_withdraw.php")
    fun verifyPinAndWithdraw(
        @Header("Authorization") token: String,
        @Body request: PinVerificationRequest
    ): Call<WithdrawalResponse>

    /**
     * Uses its own WithdrawalRequest body but shares WithdrawalResponse with both PIN calls, so
     * one response handler can serve all three.
     */
    @POST("withdrawal.php")
    fun requestWithdrawal(
        @Header("Authorization") token: String,
        @Body request: WithdrawalRequest
    ): Call<WithdrawalResponse>

    // Product & Search endpoints
    @GET("get_product.php")
    fun getProductInfo(
        @Header("Authorization") authToken: String? = null,
        @Query("product_id") productId: Int
    ): Call<ProductDetailResponse>

    /**
     * All three inputs are nullable and default to null, and Retrofit skips null headers and
     * queries. The store can therefore be picked by store_id or by username, and a call with
     * nothing set sends neither query nor header.
     */
    @GET("get_store_followers.php")
    fun getStoreFollowers(
        @Header("Authorization") authToken: String? = null,
        @Query("store_id") storeId: Int? = null,
        @Query("username") username: String? = null
    ): Call<StoreFollowersResponse>

    /**
     * No Authorization header. With the defaults, searchPresets("x") sends
     * query=x&sort=relevance&page=1&limit=20, and Retrofit URL-encodes the query text.
     */
    @GET("search.php")
    fun searchPresets(
        @Query("query") query: String,
        @Query("sort") sort: String = "relevance",
        @Query("page") page: Int = 1,
        @Query("limit") limit: Int = 20
    ): Call<SearchResponse>

    /**
     * The reply is a bare JSON array decoded straight into a List, with no wrapper object around
     * it.
     */
    @GET("autocomplete.php")
    fun getAutocompleteSuggestions(
        @Query("query") query: String
    ): Call<List<AutocompleteTerm>>

    /**
     * Both headers are optional and are left out when null. A call with no arguments does not land
     * here: Kotlin prefers the no-parameter overload further down, because it needs no defaults.
     */
    @GET("store_recommendations.php")
    fun getStoreRecommendations(
        @Header("Authorization") authToken: String? = null,
        @Header("X-Device-ID") deviceId: String? = null
    ): Call<List<StoreRecommendation>>

    /**
     * Same path and list result as getPresetRecommendations, but the token here is non-null, so
     * the Authorization header is always sent.
     */
    @GET("preset_recommendations.php")
    fun getPresetRecommendationsWithAuth(
        @Header("Authorization") authToken: String,
        @Header("X-Device-ID") deviceId: String? = null
    ): Call<List<PresetRecommendation>>

    /**
     * With both arguments null, neither header is sent. A bare getPresetRecommendations() call
     * binds to the empty-parameter overload near the end, not this one.
     */
    @GET("preset_recommendations.php")
    fun getPresetRecommendations(
        @Header("Authorization") authToken: String? = null,
        @Header("X-Device-ID") deviceId: String? = null
    ): Call<List<PresetRecommendation>>

    /**
     * Decodes into BalanceResponse, the same type the form-encoded topUpBalance returns, so both
     * replies can be read by the same code.
     */
    @GET("get_user_balance.php")
    fun getUserBalance(
        @Header("Authorization") token: String
    ): Call<BalanceResponse>

    /**
     * limit has no default and must always be given; page falls back to 1.
     */
    @GET("get_recent_transactions.php")
    fun getRecentTransactions(
        @Header("Authorization") authHeader: String,
        @Query("limit") limit: Int,
        @Query("page") page: Int = 1
    ): Call<RecentTransactionsResponse>

    /**
     * Transfers send only a TransferRequest body and read the generic BaseResponse.
     */
    @POST("transfer_balance.php")
    fun transferBalance(
        @Header("Authorization") token: String,
        @Body request: TransferRequest
    ): Call<BaseResponse>

    /**
     * Form-encoded: amount is written with Double.toString, so 50000.0 goes out as amount=50000.0.
     * The overload below is chosen instead whenever the second argument is a TopUpRequest.
     */
    @FormUrlEncoded
    @POST("topup.php")
    fun topUpBalance(
        @Header("Authorization") token: String,
        @Field("amount") amount: Double
    ): Call<BalanceResponse>

    /**
     * Kotlin picks this overload by the argument type TopUpRequest. The request is converted into
     * a body and the reply decodes into TopUpResponse rather than BalanceResponse.
     */
    @POST("topup.php")
    fun topUpBalance(
        @Header("Authorization") token: String,
        @Body request: TopUpRequest
    ): Call<TopUpResponse>


    /**
     * reference is sent as a URL-encoded query value. checkTransactionStatus takes the same input
     * but uses another path and response type.
     */
    @GET("check_payment_status.php")
    fun checkPaymentStatus(
        @Header("Authorization") token: String,
        @Query("reference") reference: String
    ): Call<PaymentStatusResponse>

    /**
     * account_settings.php answers a GET for settings and takes POSTs from both changePassword and
     * verifyCurrentPassword. On the client side, only the body class sets these two apart.
     */
    @POST("account_settings.php")
    fun changePassword(
        @Header("Authorization") token: String,
        @Body request: ChangePasswordRequest
    ): Call<ChangePasswordResponse>

    /**
     * Returns the same ChangePasswordResponse as changePassword, so a check followed by a change
     * can be read with one handler.
     */
    @POST("account_settings.php")
    fun verifyCurrentPassword(
        @Header("Authorization") token: String,
        @Body request: VerifyPasswordRequest
    ): Call<ChangePasswordResponse>

    /**
     * Single-file overload of uploadMedia: same path, but it decodes into UploadResponse instead
     * of BaseResponse. The form field name comes from the part itself.
     */
    @Multipart
    @POST("upload_media.php")
    fun uploadMedia(
        @Header("Authorization") authHeader: String,
        @Part media: MultipartBody.Part
    ): Call<UploadResponse>

    //popular, explore
    @GET("popular_presets.php")
    fun getPopularPresets(): Call<PresetsResponse>

    /**
     * Sends no header at all. getExploreCategories with a null token produces the same request,
     * because Retrofit drops the null header.
     */
    @GET("explore_categories.php")
    fun getExploreCategoriesPublic(): Call<ExploreCategoriesResponse>

    /**
     * The token is optional here; passing one adds the Authorization header to an otherwise
     * identical request.
     */
    @GET("explore_categories.php")
    fun getExploreCategories(
        @Header("Authorization") token: String? = null
    ): Call<ExploreCategoriesResponse>

    /**
     * The token is required and the reply uses PresetsResponse, the same type as
     * getPopularPresets.
     */
    @GET("explore_presets.php")
    fun getExplorePresets(
        @Header("Authorization") token: String
    ): Call<PresetsResponse>

    /**
     * Paged variant: it reads a PresetRecommendationResponse object instead of a bare list, and
     * its defaults send page=1&limit=5.
     */
    @GET("preset_recommendations.php")
    fun getPresetRecommendationsWithAuthAndPagination(
        @Header("Authorization") authToken: String,
        @Header("X-Device-ID") deviceId: String? = null,
        @Query("page") page: Int = 1,
        @Query("limit") limit: Int = 5
    ): Call<PresetRecommendationResponse>

    /**
     * Guest paged variant: it sends no headers, only page and limit, which default to 1 and 5.
     */
    @GET("preset_recommendations.php")
    fun getPresetRecommendationsWithPagination(
        @Query("page") page: Int = 1,
        @Query("limit") limit: Int = 5
    ): Call<PresetRecommendationResponse>

    // For guests with pagination
    @GET("store_recommendations.php")
    fun getStoreRecommendationsWithPagination(
        @Query("page") page: Int = 1,
        @Query("per_page") perPage: Int = 10
    ): Call<StorePaginationResponse>

    // For authenticated users with pagination
    @GET("store_recommendations.php")
    fun getStoreRecommendationsWithAuthAndPagination(
        @Header("Authorization") authToken: String,
        @Header("X-Device-ID") deviceId: String? = null,
        @Query("page") page: Int = 1,
        @Query("per_page") perPage: Int = 10
    ): Call<StorePaginationResponse>
    /**
     * The paged store calls name their size query per_page, while the preset calls use limit. This
     * unpaged variant sends neither and reads a bare list.
     */
    @GET("store_recommendations.php")
    fun getStoreRecommendationsWithAuth(
        @Header("Authorization") authToken: String,
        @Header("X-Device-ID") deviceId: String? = null
    ): Call<List<StoreRecommendation>>


    // Profile
    @POST("remove_fcm_token.php")
    fun removeFCMToken(
        @Header("Authorization") authToken: String,
        @Body request: RemoveFCMTokenRequest
    ): Call<BaseResponse>

    /**
     * Takes only the token and lists devices as UserDevicesResponse. logoutDevice and
     * logoutAllDevices act on that list with their own request and response types.
     */
    @GET("get_user_devices.php")
    fun getUserDevices(
        @Header("Authorization") authToken: String
    ): Call<UserDevicesResponse>

    /**
     * The target device is named in LogoutDeviceRequest, not in the URL.
     */
    @POST("logout_device.php")
    fun logoutDevice(
        @Header("Authorization") authToken: String,
        @Body request: LogoutDeviceRequest
    ): Call<LogoutDeviceResponse>

    /**
     * Has its own LogoutAllRequest body and LogoutAllResponse type, separate from the
     * single-device logout.
     */
    @POST("logout_all_devices.php")
    fun logoutAllDevices(
        @Header("Authorization") authToken: String,
        @Body request: LogoutAllRequest
    ): Call<LogoutAllResponse>

    // Update FCM token
    @POST("update_fcm_token.php")
    fun updateFCMToken(
        @Header("Authorization") token: String,
        @Body request: FCMTokenRequest
    ): Call<FCMTokenResponse>

    //Alternative with X-Device-ID header
    @POST("update_fcm_token.php")
    fun updateFCMToken(
        @Header("Authorization") authToken: String,
        @Header("X-Device-ID") deviceId: String,
        @Body request: FCMTokenRequest
    ): Call<FCMTokenResponse>

    //wishlist
    @GET("wishlist.php")
    fun getWishlist(
        @Header("Authorization") token: String,
        @Query("page") page: Int = 1,
        @Query("limit") limit: Int = 20
    ): Call<WishlistResponse>

    /**
     * Adding and removing share wishlist.php and the same WishlistRequest body, told apart only by
     * POST versus DELETE. toggleWishlist posts to its own path.
     */
    @POST("wishlist.php")
    fun addToWishlist(
        @Header("Authorization") token: String,
        @Body request: WishlistRequest
    ): Call<ToggleWishlistResponse>

    @HTTP(method = "DELETE", path = "wishlist.php", hasBody = true)
    fun removeFromWishlist(
        @Header("Authorization") token: String,
        @Body request: WishlistRequest
    ): Call<ToggleWishlistResponse>

    /**
     * Unlike add and remove, the client does not choose the direction here: the same body goes to
     * toggle_wishlist.php, and the reply reports the outcome as ToggleWishlistResponse.
     */
    @POST("toggle_wishlist.php")
    fun toggleWishlist(
        @Header("Authorization") token: String,
        @Body request: WishlistRequest
    ): Call<ToggleWishlistResponse>
    //followstore
    @GET("follow_store.php")
    fun checkFollowStatus(
        @Header("Authorization") token: String,
        @Query("store_id") storeId: Int
    ): Call<StoreFollowCheckResponse>

    /**
     * follow_store.php serves both reading and changing: GET with store_id checks the state, and
     * this POST sends a StoreFollowRequest body.
     */
    @POST("follow_store.php")
    fun followStore(
        @Header("Authorization") token: String,
        @Body request: StoreFollowRequest
    ): Call<StoreFollowResponse>

    //vouchers
    @GET("vouchers.php")
    fun getVouchers(
        @Header("Authorization") token: String,
        @Query("type") type: String? = null
    ): Call<VoucherResponse>

    /**
     * Reuses VoucherResponse from getVouchers, so a single-code lookup and the full list decode
     * into the same type.
     */
    @GET("check_voucher.php")
    fun checkVoucher(
        @Header("Authorization") token: String,
        @Query("voucher_code") voucherCode: String
    ): Call<VoucherResponse>

    /**
     * POSTs to vouchers.php, the same path getVouchers reads with GET.
     */
    @POST("vouchers.php")
    fun redeemVoucher(
        @Header("Authorization") token: String,
        @Body request: RedeemVoucherRequest
    ): Call<RedeemVoucherResponse>
//wishlistcount
    @GET("wishlist_api.php")
    fun getWishlistCount(
        @Header("Authorization") authToken: String,
        @Query("count_only") countOnly: Boolean = true
    ): Call<WishlistCountResponse>

    //storedetail
    @GET("store_detail.php")
    fun getStoreDetail(
        @Header("Authorization") token: String? = null,
        @Query("store_id") storeId: Int? = null,
        @Query("username") username: String? = null
    ): Call<StoreDetailResponse>

    //Explore presetsby category
    @GET("get_presets_by_category.php")
    fun getPresetsByCategory(
        @Query("category_name") category: String? = null,
        @Query("category_slug") slug: String? = null,
        @Query("page") page: Int = 1,
        @Query("limit") limit: Int = 12
    ): Call<CategoryExplorePresetsResponse>

    /**
     * Same queries as getPresetsByCategory plus a required header. The header comes after
     * defaulted parameters, so callers keeping the defaults must pass it by name. A null
     * category_name or category_slug is dropped: slug alone gives category_slug=x&page=1&limit=12.
     */
    @GET("get_presets_by_category.php")
    fun getPresetsByCategoryWithAuth(
        @Query("category_name") categoryParam: String? = null,
        @Query("category_slug") slugParam: String? = null,
        @Query("page") page: Int = 1,
        @Query("limit") limit: Int = 12,
        @Header("Authorization") authorization: String
    ): Call<CategoryExplorePresetsResponse>

    //presetdetails
    @GET("get_preset_detail.php")
    fun getPresetDetail(
        @Header("Authorization") authToken: String?,
        @Query("id") id: Int? = null,
        @Query("slug") slug: String? = null
    ): Call<PresetDetailResponse>

    /**
     * The header parameter is last and has no default. The preset is picked by id or by slug, and
     * whichever of the two is null is left out of the URL.
     */
    @GET("get_preset_detail.php")
    fun getPresetDetailWithAuth(
        @Query("id") id: Int? = null,
        @Query("slug") slug: String? = null,
        @Header("Authorization") authorization: String
    ): Call<PresetDetailResponse>

    /**
     * Has no token parameter at all. getPresetDetail(id = 5) resolves here, because the
     * nullable-token overload declares no default for authToken and cannot match that call.
     */
    @GET("get_preset_detail.php")
    fun getPresetDetail(
        @Query("id") id: Int? = null,
        @Query("slug") slug: String? = null
    ): Call<PresetDetailResponse>


    // Checkout

    @POST("checkout.php")
    fun checkout(
        @Header("Authorization") authorization: String,
        @Body request: CheckoutRequest
    ): Call<CheckoutResponse>

    /**
     * Takes no parameters and sends no header.
     */
    @GET("best_by_category.php")
    fun getBestByCategory(): Call<CategoryPresetsResponse>

    //download
    @GET("download.php")
    fun getDownloadInfo(
        @Header("Authorization") authorization: String,
        @Query("id") presetId: Int
    ): Call<DownloadResponse>

    /**
     * Same path and response type as getDownloadInfo, but it keys the request by transaction_id
     * instead of id.
     */
    @GET("download.php")
    fun downloadPreset(
        @Header("Authorization") token: String,
        @Query("transaction_id") transactionId: Int
    ): Call<DownloadResponse>
//deletepresets
    @DELETE("manage_presets.php")
    fun deletePreset(
        @Header("Authorization") token: String,
        @Query("preset_id") presetId: Int
    ): Call<DeletePresetResponse>

//manage presets
    @GET("manage_presets.php")
    fun getUserPresets(
        @Header("Authorization") token: String,
        @Query("page") page: Int = 1,
        @Query("limit") limit: Int = 20,
        @Query("filter") filter: String = "all",
        @Query("search") search: String = ""
    ): Call<ManagePresetsResponse>

    //addpresets
    @GET("get_categori_add.php")
    fun getcategoriadd(): Call<CategoryResponse>

    //addpresets
    @GET("get_camera_types.php")
    fun getCameraTypes(): Call<CameraTypeResponse>

    //addpresets
    @Multipart
    @POST("add_preset.php")
    fun addPreset(
        @Header("Authorization") token: String,
        @Part("title") title: RequestBody,
        @Part("description") description: RequestBody,
        @Part("price") price: RequestBody,
        @Part("category") category: RequestBody,
        @Part("camera_type") cameraType: RequestBody,
        @Part("compatible_with") compatibleWith: RequestBody,
        @Part presetFile: MultipartBody.Part,
        @Part beforeImage: MultipartBody.Part,
        @Part afterImage: MultipartBody.Part
    ): Call<AddPresetResponse>



    /**
     * getPresetDetail(token, 5) binds here. Both arguments are used with no defaults left, so
     * Kotlin ranks it above the nullable-token overload, which would leave slug to its default.
     */
    @GET("get_preset_detail.php")
    fun getPresetDetail(
        @Header("Authorization") authToken: String,
        @Query("id") presetId: Int
    ): Call<PresetDetailResponse>

    /**
     * A null file part is left out, so only the files that were picked are uploaded. The unnamed
     * parts take their names from each MultipartBody.Part.
     */
    @Multipart
    @POST("edit_preset_api.php")
    fun editPresetWithFiles(
        @Header("Authorization") authToken: String,
        @Part("preset_id") presetId: RequestBody,
        @Part("title") title: RequestBody,
        @Part("description") description: RequestBody,
        @Part("price") price: RequestBody,
        @Part("category") category: RequestBody,
        @Part("camera_type") cameraType: RequestBody,
        @Part("compatible_with") compatibleWith: RequestBody,
        @Part presetFile: MultipartBody.Part?,
        @Part beforeImage: MultipartBody.Part?,
        @Part afterImage: MultipartBody.Part?
    ): Call<EditPresetResponse>

    /**
     * preset_id goes in the query string here instead of a part, and all three files are non-null,
     * so every call must upload a preset file and both images.
     */
    @Multipart
    @POST("edit_preset_api.php")
    fun editPresetWithFilesQuery(
        @Header("Authorization") authToken: String,
        @Query("preset_id") presetId: Int,
        @Part("title") title: RequestBody,
        @Part("description") description: RequestBody,
        @Part("price") price: RequestBody,
        @Part("category") category: RequestBody,
        @Part("camera_type") cameraType: RequestBody,
        @Part("compatible_with") compatibleWith: RequestBody,
        @Part presetFile: MultipartBody.Part,
        @Part beforeImage: MultipartBody.Part,
        @Part afterImage: MultipartBody.Part
    ): Call<EditPresetResponse>

    @PUT("edit_preset_api.php")
    fun editPreset(
        @Header("Authorization") authToken: String,
        @Body request: Map<String, @JvmSuppressWildcards Any>
    ): Call<EditPresetResponse>

    /**
     * Edits without files. The fields are form-encoded, and price is written by Double.toString,
     * so 20.0 goes out as price=20.0 and 19.99 as price=19.99.
     */
    @FormUrlEncoded
    @POST("edit_preset_api.php")
    fun editPresetSimple(
        @Header("Authorization") authToken: String,
        @Field("preset_id") presetId: Int,
        @Field("title") title: String,
        @Field("description") description: String,
        @Field("price") price: Double,
        @Field("category") category: String,
        @Field("camera_type") cameraType: String,
        @Field("compatible_with") compatibleWith: String
    ): Call<EditPresetResponse>
    /**
     * Sends the review as a body with the token; reading reviews below needs no token.
     */
    @POST("submit_review.php")
    fun submitReview(
        @Header("Authorization") authHeader: String,
        @Body request: ReviewRequest
    ): Call<ReviewResponse>
    /**
     * No Authorization header: reviews are paged by preset_id, and the defaults send
     * page=1&limit=10.
     */
    @GET("get_reviews.php")
    fun getReviews(
        @Query("preset_id") presetId: Int,
        @Query("page") page: Int = 1,
        @Query("limit") limit: Int = 10
    ): Call<ReviewsResponse>

    /**
     * Two ways to delete on the same path: this one POSTs a DeleteReviewRequest body, while
     * deleteReview sends a DELETE with review_id in the query.
     */
    @POST("delete_review.php")
    fun deleteReviewPost(
        @Header("Authorization") token: String,
        @Body request: DeleteReviewRequest
    ): Call<BaseResponse>

    @DELETE("delete_review.php")
    fun deleteReview(
        @Header("Authorization") token: String,
        @Query("review_id") reviewId: Int
    ): Call<BaseResponse>

    /**
     * Edits go to edit_review.php with PUT, unlike delete_review.php, and the reply is the generic
     * BaseResponse.
     */
    @PUT("edit_review.php")
    fun updateReview(
        @Header("Authorization") token: String,
        @Body request: UpdateReviewRequest
    ): Call<BaseResponse>

    /**
     * Reads a single review by review_id with the token; the result is ReviewDetailResponse rather
     * than a page.
     */
    @GET("get_review_detail.php")
    fun getReviewDetail(
        @Header("Authorization") token: String,
        @Query("review_id") reviewId: Int
    ): Call<ReviewDetailResponse>

    //likes

    @POST("toggle_like.php")
    fun toggleLike(
        @Header("Authorization") authToken: String,
        @Body request: LikeRequest
    ): Call<LikeResponse>

    /**
     * Same path and body as toggleLike, plus an X-Device-ID header; it is non-null here, so it is
     * always sent.
     */
    @POST("toggle_like.php")
    fun toggleLikeWithDevice(
        @Header("Authorization") authToken: String,
        @Header("X-Device-ID") deviceId: String,
        @Body request: LikeRequest
    ): Call<LikeResponse>

//chats
    @GET("chat_api.php")
    fun getChatContacts(
        @Header("Authorization") authToken: String? = null,
        @Query("partial") partial: String = "contacts",
        @Query("search") search: String? = null
    ): Call<ChatContactsResponse>

    /**
     * A call such as getChatContacts(token, "x") binds here rather than to the three-parameter
     * overload, because Kotlin prefers the candidate that leaves fewer defaults unused.
     */
    @GET("chat_api.php")
    fun getChatContacts(
        @Header("Authorization") authToken: String? = null,
        @Query("partial") partial: String = "conversations"
    ): Call<ChatContactsResponse>

    /**
     * A call with only a token binds to this overload, so it sends no partial query at all, unlike
     * the two overloads above.
     */
    @GET("chat_api.php")
    fun getChatContacts(
        @Header("Authorization") authToken: String? = null
    ): Call<ChatContactsResponse>

    /**
     * chat_with has no default, so callers that keep the token and partial defaults must pass it
     * by name. A null product_id is left out of the URL.
     */
    @GET("chat_api.php")
    fun getChatMessages(
        @Header("Authorization") authToken: String? = null,
        @Query("partial") partial: String = "messages",
        @Query("chat_with") chatWith: Int,
        @Query("product_id") productId: Int? = null
    ): Call<ChatMessagesResponse>

    /**
     * Sends the same request as the two-parameter getChatContacts; only the method name differs.
     */
    @GET("chat_api.php")
    fun getChatConversations(
        @Header("Authorization") authToken: String? = null,
        @Query("partial") partial: String = "conversations"
    ): Call<ChatContactsResponse>

    /**
     * The read mark goes through a GET on chat_api.php, with partial=mark_read and the message_id
     * in the query.
     */
    @GET("chat_api.php")
    fun markMessageAsRead(
        @Header("Authorization") authToken: String? = null,
        @Query("partial") partial: String = "mark_read",
        @Query("message_id") messageId: Int
    ): Call<GenericResponse>


    /**
     * The token is nullable and defaults to null, in which case the message is sent with no
     * Authorization header.
     */
    @POST("send_message.php")
    fun sendMessage(
        @Header("Authorization") authToken: String? = null,
        @Body request: SendMessageRequest
    ): Call<SendMessageResponse>

    /**
     * Every text field, product_id included, must be given as a RequestBody. Only the file part is
     * unnamed here and takes its name from the MultipartBody.Part.
     */
    @Multipart
    @POST("send_message.php")
    fun sendMediaMessage(
        @Header("Authorization") authToken: String? = null,
        @Part("receiver_id") receiverId: RequestBody,
        @Part("message") message: RequestBody,
        @Part("message_type") messageType: RequestBody,
        @Part("product_id") productId: RequestBody,
        @Part mediaFile: MultipartBody.Part
    ): Call<SendMessageResponse>

    /**
     * Same request and response types as sendMessage but a different path, and the token here is
     * required.
     */
    @POST("api_send_message.php")
    fun sendMessageWithFCM(
        @Header("Authorization") authToken: String,
        @Body request: SendMessageRequest
    ): Call<SendMessageResponse>

    //purchase history
    @GET("purchase_history.php")
    fun getPurchaseHistory(
        @Header("Authorization") token: String,
        @Query("page") page: Int = 1,
        @Query("limit") limit: Int = 20
    ): Call<PurchaseResponse>


    /**
     * getUnreadCount and getUnreadNotificationCount both read UnreadCountResponse from
     * notifications.php but ask differently: count_only=true here, action=unread_count there.
     */
    @GET("notifications.php")
    fun getUnreadCount(
        @Header("Authorization") authHeader: String,
        @Query("count_only") countOnly: Boolean = true
    ): Call<UnreadCountResponse>

    /**
     * A plain GET with no query; getNotificationsByTab adds a tab and an optional type to the same
     * path.
     */
    @GET("notifications.php")
    fun getNotifications(
        @Header("Authorization") authHeader: String
    ): Call<NotificationsResponse>

    /**
     * markAsRead and markAllAsRead POST to the same path and both return BaseResponse; only the
     * body type sets them apart.
     */
    @POST("notifications.php")
    fun markAsRead(
        @Header("Authorization") authHeader: String,
        @Body request: MarkAsReadRequest
    ): Call<BaseResponse>

    /**
     * The scope of this call is set by MarkAllAsReadRequest rather than by a different path or
     * verb.
     */
    @POST("notifications.php")
    fun markAllAsRead(
        @Header("Authorization") authHeader: String,
        @Body request: MarkAllAsReadRequest
    ): Call<BaseResponse>

    /**
     * A one-argument call binds to this overload and sends no tab. The overload below adds a tab
     * that is dropped when null, so clearAllNotifications(token, null) sends the same request.
     */
    @DELETE("notifications.php")
    fun clearAllNotifications(
        @Header("Authorization") token: String
    ): Call<BaseResponse>

    /**
     * Passing a tab adds it as a query to the DELETE; a null tab produces the same request as the
     * one-argument overload.
     */
    @DELETE("notifications.php")
    fun clearAllNotifications(
        @Header("Authorization") authHeader: String,
        @Query("tab") tab: String? = null
    ): Call<BaseResponse>

    /**
     * tab is required and type is dropped when null, so a call with only a tab sends tab=value
     * alone.
     */
    @GET("notifications.php")
    fun getNotificationsByTab(
        @Header("Authorization") authHeader: String,
        @Query("tab") tab: String,
        @Query("type") type: String? = null
    ): Call<NotificationsResponse>


    /**
     * Token-only calls send action=unread_count through the default.
     */
    @GET("notifications.php")
    fun getUnreadNotificationCount(
        @Header("Authorization") authHeader: String,
        @Query("action") action: String = "unread_count"
    ): Call<UnreadCountResponse>

    /**
     * Parallel to checkPaymentStatus: both send a reference query, but this one hits
     * check_transaction.php and decodes into TransactionStatusResponse.
     */
    @GET("check_transaction.php")
    fun checkTransactionStatus(
        @Header("Authorization") token: String,
        @Query("reference") reference: String
    ): Call<TransactionStatusResponse>

    /**
     * Sends no headers at all. getStoreRecommendations() with no arguments resolves here instead
     * of to the overload with optional headers.
     */
    @GET("store_recommendations.php")
    fun getStoreRecommendations(): Call<List<StoreRecommendation>>

    /**
     * Unlike getRecentTransactions, both page and limit are required here, with no defaults.
     */
    @GET("get_transaction_history.php")
    fun getTransactionHistory(
        @Header("Authorization") token: String,
        @Query("page") page: Int,
        @Query("limit") limit: Int
    ): Call<TransactionHistoryResponse>


    // Banner endpoints
    @GET("seller_banners.php")
    fun getSellerBanners(
        @Header("Authorization") token: String,
        @Query("active_only") activeOnly: Boolean = true
    ): Call<SellerBannerResponse>

    /**
     * Banner create, update and delete all use seller_banners.php, told apart by POST, PUT and
     * DELETE, and all three read BaseResponse.
     */
    @POST("seller_banners.php")
    fun createBanner(
        @Header("Authorization") token: String,
        @Body request: CreateBannerRequest
    ): Call<BaseResponse>

    /**
     * Changes travel as an UpdateBannerRequest body sent with PUT.
     */
    @PUT("seller_banners.php")
    fun updateBanner(
        @Header("Authorization") token: String,
        @Body request: UpdateBannerRequest
    ): Call<BaseResponse>

    @HTTP(method = "DELETE", path = "seller_banners.php", hasBody = true)
    fun deleteBanner(
        @Header("Authorization") token: String,
        @Body request: DeleteBannerRequest
    ): Call<BaseResponse>

    /**
     * The image goes to its own path, separate from seller_banners.php. Its form field name comes
     * from the MultipartBody.Part, not from the parameter name.
     */
    @Multipart
    @POST("upload_banner.php")
    fun uploadBannerImage(
        @Header("Authorization") token: String,
        @Part banner_image: MultipartBody.Part
    ): Call<BannerUploadResponse>

    /**
     * Takes no parameters and sends no header.
     */
    @GET("banners.php")
    fun getBanners(): Call<BannersResponse>

    /**
     * Takes no parameters and sends no headers; a bare getPresetRecommendations() call binds to
     * this overload.
     */
    @GET("preset_recommendations.php")
    fun getPresetRecommendations(
    ): Call<List<PresetRecommendation>>

    /**
     * The body is the nested ReleaseEscrowRequest, which carries only an order id.
     */
    @POST("release_escrow.php")
    fun releaseEscrow(
        @Header("Authorization") token: String,
        @Body request: ReleaseEscrowRequest
    ): Call<BaseResponse>

    /**
     * With Gson, the three fields are read by their SerializedName keys. Since success has no
     * default, the class has no no-argument constructor; a key missing from the JSON then leaves
     * success false and the others null instead of running the Kotlin defaults.
     */
    data class OrderDetailResponse(
        @SerializedName("success") val success: Boolean,
        @SerializedName("data") val data: StoreOrder? = null,
        @SerializedName("error") val error: String? = null
    )

    /**
     * With Gson, this converts to a single key: orderId 42 becomes {"order_id":42}.
     */
    data class ReleaseEscrowRequest(
        @SerializedName("order_id") val orderId: Int
    )
}
