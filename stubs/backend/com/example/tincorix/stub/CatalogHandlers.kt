// Stands in for the backend's home, explore, search and category scripts: get_user_balance.php,
// banners.php, best_by_category.php, popular_presets.php, store_recommendations.php,
// preset_recommendations.php, toggle_like.php, explore_categories.php, autocomplete.php, search.php
// and get_presets_by_category.php.
package com.example.tincorix.stub

import okhttp3.mockwebserver.MockResponse
import kotlin.math.ceil

internal val catalogHandlers: Map<String, Handler> = mapOf(
    "get_user_balance.php" to ::getUserBalance,
    "banners.php" to ::banners,
    "best_by_category.php" to ::bestByCategory,
    "popular_presets.php" to ::popularPresets,
    "store_recommendations.php" to ::storeRecommendations,
    "preset_recommendations.php" to ::presetRecommendations,
    "toggle_like.php" to ::toggleLike,
    "explore_categories.php" to ::exploreCategories,
    "autocomplete.php" to ::autocomplete,
    "search.php" to ::search,
    "get_presets_by_category.php" to ::presetsByCategory,
)

private fun pages(total: Int, limit: Int): Int = maxOf(1, ceil(total / limit.toDouble()).toInt())

private fun <T> List<T>.page(page: Int, limit: Int): List<T> = drop((page - 1) * limit).take(limit)

/** Most liked and downloaded first. */
private fun State.popular(): List<PresetRow> =
    presets.sortedWith(compareByDescending<PresetRow> { likeCount(it.id) * 2 + it.downloadCount }.thenByDescending { it.id })

private fun getUserBalance(req: Req): MockResponse {
    val user = req.user ?: return unauthorized()
    return ok("balance" to user.balance, "formatted_balance" to req.state.rupiah(user.balance), "error" to null)
}

private fun banners(req: Req): MockResponse = ok(
    "banners" to req.state.banners.filter { it.userId == null && it.isActive }.sortedBy { it.displayOrder }.map {
        mapOf(
            "id" to it.id,
            "title" to it.title,
            "image_path" to req.url(it.imagePath),
            "link_url" to it.linkUrl,
            "is_active" to it.isActive,
            "display_order" to it.displayOrder,
        )
    },
    "error" to null,
)

/** Each category with its best rated presets. */
private fun bestByCategory(req: Req): MockResponse {
    val st = req.state
    return ok(
        "categories" to st.categories.mapNotNull { c ->
            val best = st.presets.filter { it.category == c.name }
                .sortedWith(compareByDescending<PresetRow> { st.rating(it.id) }.thenByDescending { it.downloadCount })
                .take(6)
            if (best.isEmpty()) null else mapOf("category" to c.name, "presets" to best.map { st.presetItem(it, req.user) })
        },
    )
}

private fun popularPresets(req: Req): MockResponse =
    ok("presets" to req.state.popular().take(10).map { req.state.presetItem(it, req.user) }, "error" to null)

private fun storeRecommendations(req: Req): MockResponse {
    val st = req.state
    val stores = st.accounts.filter { st.presetsOf(it.id).isNotEmpty() }
        .sortedWith(compareByDescending<Account> { st.followerCount(it.id) }.thenByDescending { st.storeRating(it.id) })
        .map {
            mapOf(
                "id" to it.id,
                "username" to it.username,
                "storeProfilePic" to req.url(it.profilePic),
                "totalPresets" to st.presetsOf(it.id).size,
                "totalFollowers" to st.followerCount(it.id),
                "storeRating" to st.storeRating(it.id),
            )
        }
    val page = req.qInt("page") ?: return json(stores)
    val perPage = req.qInt("per_page") ?: 10
    val totalPages = pages(stores.size, perPage)
    return json(
        mapOf(
            "stores" to stores.page(page, perPage),
            "pagination" to mapOf(
                "current_page" to page,
                "per_page" to perPage,
                "total_stores" to stores.size,
                "total_pages" to totalPages,
                "has_next_page" to (page < totalPages),
                "has_previous_page" to (page > 1),
            ),
            "auth_info" to mapOf(
                "has_token" to (req.token != null),
                "user_id" to (req.user?.id ?: 0),
                "is_logged_in" to (req.user != null),
            ),
        )
    )
}

private fun presetRecommendations(req: Req): MockResponse {
    val st = req.state
    val viewer = req.user
    val items = st.popular().map {
        val store = st.account(it.userId)
        mapOf(
            "id" to it.id,
            "title" to it.title,
            "slug" to it.slug,
            "username" to store?.username,
            "storeProfilePic" to req.url(store?.profilePic),
            "afterImagePath" to req.url(it.afterImage),
            "price" to it.price,
            "averageRating" to st.rating(it.id),
            "downloadCount" to it.downloadCount,
            "cameraType" to it.cameraType,
            "category" to it.category,
            "isVerified" to it.isVerified,
            "isLiked" to st.isLiked(viewer?.id, it.id),
            "likeCount" to st.likeCount(it.id),
            "inWishlist" to st.inWishlist(viewer?.id, it.id),
        )
    }
    val page = req.qInt("page") ?: return json(items)
    val limit = req.qInt("limit") ?: 5
    val totalPages = pages(items.size, limit)
    return json(
        mapOf(
            "presets" to items.page(page, limit),
            "pagination" to mapOf(
                "currentPage" to page,
                "itemsPerPage" to limit,
                "totalPresets" to items.size,
                "totalPages" to totalPages,
                "hasNextPage" to (page < totalPages),
                "hasPreviousPage" to (page > 1),
            ),
            "metadata" to mapOf("isPersonalized" to (viewer != null)),
        )
    )
}

private fun toggleLike(req: Req): MockResponse {
    val user = req.user ?: return unauthorized()
    val st = req.state
    val preset = st.preset(req.int("preset_id")) ?: return fail(404, "Preset tidak ditemukan")
    val liked = st.isLiked(user.id, preset.id)
    val like = when (req.str("action")) {
        "like" -> true
        "unlike" -> false
        else -> !liked
    }
    if (like && !liked) {
        st.likes += LikeRow(user.id, preset.id)
        st.notifyLike(user.id, preset.id)
    }
    if (!like) st.likes.removeAll { it.userId == user.id && it.presetId == preset.id }
    return ok(
        "message" to if (like) "Preset disukai" else "Batal menyukai preset",
        "is_liked" to like,
        "like_count" to st.likeCount(preset.id),
    )
}

private fun exploreCategories(req: Req): MockResponse {
    val st = req.state
    return ok(
        "categories" to st.categories.mapNotNull { c ->
            val presets = st.presets.filter { it.category == c.name }.sortedByDescending { it.createdAt }
            if (presets.isEmpty()) null else mapOf("category" to c.name, "presets" to presets.take(10).map { st.presetItem(it, req.user) })
        },
        "error" to null,
    )
}

/** The words a preset is found by, most telling first. */
private fun State.searchFields(p: PresetRow): List<Pair<String, Int>> = listOf(
    p.title to 5,
    p.category to 3,
    p.cameraType to 2,
    (account(p.userId)?.username ?: "") to 2,
    (p.description ?: "") to 1,
)

private fun autocomplete(req: Req): MockResponse {
    val st = req.state
    val query = req.q("query")?.trim()?.lowercase().orEmpty()
    if (query.isEmpty()) return json(emptyList<Any>())
    val terms = st.presets.flatMap { p -> st.searchFields(p).dropLast(1).map { it.first to p.id } }
        .filter { it.first.lowercase().contains(query) }
        .groupBy({ it.first }, { it.second })
        .map { (term, ids) -> mapOf("term" to term, "count" to ids.distinct().size) }
        .sortedWith(compareByDescending<Map<String, Any>> { it["count"] as Int }.thenBy { it["term"] as String })
        .take(8)
    return json(terms)
}

private fun search(req: Req): MockResponse {
    val st = req.state
    val words = req.q("query")?.lowercase()?.split(Regex("\\s+"))?.filter { it.isNotEmpty() }.orEmpty()
    val page = maxOf(1, req.qInt("page") ?: 1)
    val limit = maxOf(1, req.qInt("limit") ?: 20)
    val scored = st.presets.mapNotNull { p ->
        val fields = st.searchFields(p)
        if (words.isEmpty() || !words.all { w -> fields.any { it.first.lowercase().contains(w) } }) return@mapNotNull null
        p to words.sumOf { w -> fields.filter { it.first.lowercase().contains(w) }.sumOf { it.second } }
    }
    val sorted = when (req.q("sort")) {
        "popular" -> scored.sortedByDescending { it.first.downloadCount }
        "newest" -> scored.sortedByDescending { it.first.createdAt }
        "price_low" -> scored.sortedBy { it.first.price }
        "price_high" -> scored.sortedByDescending { it.first.price }
        else -> scored.sortedWith(compareByDescending<Pair<PresetRow, Int>> { it.second }.thenByDescending { it.first.downloadCount })
    }.map { it.first }
    return json(
        mapOf(
            "success" to true,
            "results" to sorted.page(page, limit).map { st.presetItem(it, req.user) },
            "totalResults" to sorted.size,
            "currentPage" to page,
            "totalPages" to pages(sorted.size, limit),
            "searchAnalysis" to mapOf("query" to req.q("query"), "terms" to words, "sort" to (req.q("sort") ?: "relevance")),
        )
    )
}

private fun presetsByCategory(req: Req): MockResponse {
    val st = req.state
    val slug = req.q("category_slug")?.takeIf { it.isNotEmpty() }
    val name = req.q("category_name")?.takeIf { it.isNotEmpty() }
    val category = st.categories.firstOrNull { c -> if (slug != null) c.slug == slug else c.name.equals(name, ignoreCase = true) }
        ?: return fail(404, "Kategori tidak ditemukan")
    val page = maxOf(1, req.qInt("page") ?: 1)
    val limit = maxOf(1, req.qInt("limit") ?: 12)
    val presets = st.presets.filter { it.category == category.name }.sortedByDescending { it.createdAt }
    val totalPages = pages(presets.size, limit)
    return ok(
        "presets" to presets.page(page, limit).map { st.presetItem(it, req.user) },
        "pagination" to mapOf(
            "current_page" to page,
            "total_pages" to totalPages,
            "total_presets" to presets.size,
            "has_more" to (page < totalPages),
            "limit" to limit,
        ),
        "category" to mapOf("name" to category.name, "slug" to category.slug),
        "message" to null,
        "error" to null,
    )
}
