/*
 * Exercises the chat screens end to end. Each test logs in through AppRun, opens screens by
 * clicking as a user would, and checks both what the screens show and what BackendStandIn's state
 * recorded. A Peer plays the other side of a conversation through the app's own WebSocketManager,
 * so messages, typing signals and read receipts pass through the backend's socket the same way the
 * app's do. The row helpers force a RecyclerView layout before reading rows, and conversationLoads
 * drains the MockWebServer's request log into received to count conversation fetches. Checks run
 * inside waitFor, which keeps running the main looper until they hold.
 */
package com.example.tincorix

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.tincorix.model.ChatMessage
import com.example.tincorix.stub.BackendStandIn
import com.example.tincorix.ui.chat.ChatActivity
import com.example.tincorix.ui.chat.ChatContactsActivity
import com.example.tincorix.ui.chat.ChatContactsAdapter
import com.example.tincorix.ui.chat.MediaFullscreenActivity
import com.example.tincorix.utils.WebSocketManager
import okhttp3.HttpUrl
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration
import java.util.concurrent.TimeUnit

class ChatTest : AppRun() {
    /** Lays the list out tall enough to hold every row and returns row [i]. */
    private fun RecyclerView.row(i: Int): View {
        // Exact 1080 by 4000 px specs make the list lay out its rows at once. This runs before
        // each lookup, so rows added since the last layout are bound too.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 4000)
        // The !! fails the test when row i is not laid out, for example an index of -1 or a row
        // below 4000 px.
        return findViewHolderForAdapterPosition(i)!!.itemView
    }

    /** Like waitFor, but lets the main looper's clock run, for screens that hold work back a while. */
    private fun waitTimed(what: String, done: () -> Boolean) =
        waitFor(what) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250)); done() }

    /** The other side of a chat: the app's own socket client for another user, recording what reaches it. */
    private class Peer(userId: Int) : WebSocketManager.WebSocketListener {
        /**
         * The socket reports to this Peer; it is not connected until peer() calls connect.
         */
        val socket = WebSocketManager(userId, this)
        @Volatile var established = false
        /**
         * The three lists are guarded by locking on the list itself, both here and where the tests
         * read them.
         */
        val messages = mutableListOf<ChatMessage>()
        val confirmed = mutableListOf<String>()
        val read = mutableListOf<Int>()
        override fun onNewMessage(message: ChatMessage) { synchronized(messages) { messages += message } }
        override fun onMessageDeliveryConfirmed(tempId: String) { synchronized(confirmed) { confirmed += tempId } }
        /**
         * Callbacks the tests do not check are left empty.
         */
        override fun onPendingMessageUpdate(tempId: String, status: WebSocketManager.MessageStatus) {}
        override fun onTypingIndicator(userId: Int, isTyping: Boolean) {}
        override fun onMessageRead(messageId: Int) { synchronized(read) { read += messageId } }
        override fun onConnectionStatusChanged(connected: Boolean) {}
        override fun onConnectionEstablished() { established = true }
        override fun onMessageSyncRequired() {}
        override fun onError(error: String) {}
    }

    /**
     * Returns only once the peer's socket reports it is established, so messages sent right after
     * go out on a live connection.
     */
    private fun peer(userId: Int) = Peer(userId).also { p -> p.socket.connect(); waitFor("peer socket") { p.established } }

    private fun openContacts(main: MainActivity): ChatContactsActivity {
        main.findViewById<View>(R.id.chatButtonCard).performClick()
        val contacts = next(main, ChatContactsActivity::class.java)
        // Waiting for a contact name from the backend's data means the list has been loaded, not
        // just shown empty.
        waitFor("contacts") { texts(contacts).contains("lensa_senja") }
        return contacts
    }

    /** Opens the conversation with [username] from the contacts list and waits for its messages. */
    private fun openChat(contacts: ChatContactsActivity, username: String = "lensa_senja"): ChatActivity {
        val list = contacts.findViewById<RecyclerView>(R.id.contactsRecyclerView)
        // indexOfFirst yields -1 for an unknown name, which makes row() fail the test.
        list.row((list.adapter as ChatContactsAdapter).currentList.indexOfFirst { it.username == username }).performClick()
        val chat = next(contacts, ChatActivity::class.java)
        // At least one row means the first conversation load has landed.
        waitFor("messages") { chat.findViewById<RecyclerView>(R.id.messagesRecyclerView).adapter!!.itemCount > 0 }
        return chat
    }

    private fun messageTexts(chat: Activity): List<String> {
        val list = chat.findViewById<RecyclerView>(R.id.messagesRecyclerView)
        // Only shown TextViews count, so text hidden inside a row is left out.
        return (0 until list.adapter!!.itemCount).flatMap { texts(list.row(it)) }
    }

    /** The requests the stand-in has received, drained in order from the MockWebServer's record of them. */
    private val received = mutableListOf<HttpUrl>()

    private fun conversationLoads(): Int {
        // The MockWebServer is reached through BackendStandIn's private server field.
        val server = BackendStandIn::class.java.getDeclaredField("server").apply { isAccessible = true }.get(backend) as MockWebServer
        // takeRequest removes what it returns, and with a zero wait it yields null once none are
        // queued, which ends the sequence. Keeping the results in received lets later calls count
        // from the start of the test.
        generateSequence { server.takeRequest(0, TimeUnit.MILLISECONDS) }.forEach { received += it.requestUrl!! }
        // Only requests to chat_api.php with partial=messages count as conversation loads.
        return received.count { it.encodedPath.endsWith("/chat_api.php") && it.queryParameter("partial") == "messages" }
    }

    /** Waits for the chat socket; once authenticated, the screen loads the conversation a second time (sync), which is let land too. */
    private fun waitSynced(chat: Activity) {
        // The status text reads Online once the chat socket is connected.
        waitFor("chat socket") { chat.findViewById<TextView>(R.id.connectionStatus).text == "Online" }
        // Counting up to 2 means the second fetch has at least been sent; settle then lets its
        // answer land before the test goes on.
        waitFor("sync reload") { conversationLoads() == 2 }
        settle()
    }

    @Test
    fun contactsShowConversationsSearchAndLiveUpdates() {
        val contacts = openContacts(login())
        val list = contacts.findViewById<RecyclerView>(R.id.contactsRecyclerView)
        // The expected order and row texts come from the data BackendStandIn starts with.
        assertEquals(listOf("warna_kota", "lensa_senja"), (list.adapter as ChatContactsAdapter).currentList.map { it.username })
        assertTrue(texts(list.row(1)).containsAll(listOf("lensa_senja", "Kalau ada kendala kabari saja ya.", "02/06/24", "2")))

        // Typing a phrase from the second conversation's last message leaves one row, so the test
        // expects search to match message text as well as names.
        contacts.findViewById<EditText>(R.id.searchView).setText("kendala")
        waitFor("search") { list.adapter!!.itemCount == 1 }
        assertTrue(texts(list.row(0)).contains("lensa_senja"))
        contacts.findViewById<View>(R.id.clearSearchButton).performClick()
        // Clearing the search brings back both rows.
        waitFor("all contacts") { list.adapter!!.itemCount == 2 }

        // The peer sends only after the contacts screen's socket is up; otherwise the live message
        // could arrive before the screen listens.
        waitFor("contacts socket") { contacts.isWebSocketFullyEstablished }
        peer(3).socket.sendMessage(1, "Ada preset baru minggu ini")
        waitFor("live update") { texts(list.row(0)).contains("Ada preset baru minggu ini") }
        // The updated row shows the new text along with the name and a 1.
        assertTrue(texts(list.row(0)).containsAll(listOf("warna_kota", "1")))
    }

    @Test
    fun conversationShowsMessagesMarksThemReadAndSendsText() {
        val chat = openChat(openContacts(login()))
        assertTrue(messageTexts(chat).containsAll(listOf(
            "Halo kak, preset Golden Hour bisa dipakai di Lightroom Mobile?", "Kalau ada kendala kabari saja ya.")))
        // Opening the conversation should mark every message from user 2 to user 1 as read in the
        // backend.
        waitFor("marked read") { backend.state.chatMessages.filter { it.receiverId == 1 && it.senderId == 2 }.all { it.isRead } }

        val stored = backend.state.chatMessages.size
        // A whitespace-only message must not be stored; settle lets any request it might have sent
        // land before the counts are compared.
        chat.findViewById<EditText>(R.id.messageInput).setText("   ")
        chat.findViewById<View>(R.id.sendButton).performClick()
        settle()
        assertEquals(stored, backend.state.chatMessages.size)

        chat.findViewById<EditText>(R.id.messageInput).setText("Oke kak, terima kasih")
        chat.findViewById<View>(R.id.sendButton).performClick()
        waitFor("sent") { backend.state.chatMessages.size == stored + 1 }
        val sent = backend.state.chatMessages.last()
        // The stored row has the logged-in user as sender 1 and the conversation partner as
        // receiver 2.
        assertEquals(listOf(1, 2, "Oke kak, terima kasih"), listOf(sent.senderId, sent.receiverId, sent.message))
        waitFor("shown sent") { messageTexts(chat).contains("Oke kak, terima kasih") }
        // The sent message is expected not to show the 'Terkirim' text.
        assertFalse(messageTexts(chat).contains("Terkirim"))
    }

    @Test
    fun socketDeliversMessagesTypingAndReadReceipts() {
        val chat = openChat(openContacts(login()))
        // The screen's socket is online, and its second conversation load has landed, before the
        // peer sends anything.
        waitSynced(chat)
        val seller = peer(2)

        // The returned temp id is what the delivery confirmation names, so it is matched in
        // confirmed.
        val tempId = seller.socket.sendMessage(1, "Sudah dicoba presetnya?")
        waitFor("confirmed to the sender") { synchronized(seller.confirmed) { tempId in seller.confirmed } }
        waitFor("delivered") { messageTexts(chat).contains("Sudah dicoba presetnya?") }
        val row = backend.state.chatMessages.last()
        assertEquals(listOf(2, 1, "Sudah dicoba presetnya?"), listOf(row.senderId, row.receiverId, row.message))
        // With the conversation open, the screen reads the delivered message, and the sender gets
        // a read receipt naming the stored row's id.
        waitFor("read receipt") { synchronized(seller.read) { row.id in seller.read } }

        seller.socket.sendTypingIndicator(1, true)
        waitFor("typing") { chat.findViewById<View>(R.id.typingIndicatorLayout).visibility == View.VISIBLE }
        // The indicator text uses the partner's username.
        assertEquals("lensa_senja sedang mengetik...", chat.findViewById<TextView>(R.id.typingIndicatorText).text.toString())

        chat.findViewById<EditText>(R.id.messageInput).setText("Sudah, hasilnya bagus")
        chat.findViewById<View>(R.id.sendButton).performClick()
        // A message sent from the screen reaches the peer over its socket.
        waitFor("received by the seller") { synchronized(seller.messages) { seller.messages.any { it.message == "Sudah, hasilnya bagus" } } }
        // The peer's socket is closed here, since AppRun's teardown destroys only the built
        // activities and the backend.
        seller.socket.disconnect()
    }

    @Test
    fun conversationSendsAnImage() {
        val chat = openChat(openContacts(login()))
        waitSynced(chat)
        // A small temp file with a .png name serves as the picked image; its bytes are compared
        // with the upload later.
        val image = File.createTempFile("hasil_edit", ".png").apply { writeBytes(byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte(), 1, 2, 3)) }
        chat.findViewById<View>(R.id.attachButton).performClick()
        // The attach button is expected to open the system document picker for a result.
        val picker = shadowOf(chat).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.action)
        // The result hands back the temp file's Uri as if the user had picked it.
        shadowOf(chat).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(image)))

        waitFor("stored") { backend.state.chatMessages.last().messageType == "image" }
        val row = backend.state.chatMessages.last()
        // The stored path sits under uploads/chat_media and carries sender 1 and receiver 2 in its
        // name.
        assertTrue(row.mediaPath!!.matches(Regex("uploads/chat_media/media_1_2_\\d+_[0-9a-f]+\\.png")))
        // The backend keeps the uploaded bytes by path, and they must match the file exactly.
        assertTrue(backend.state.files[row.mediaPath]!!.bytes.contentEquals(image.readBytes()))
        val list = chat.findViewById<RecyclerView>(R.id.messagesRecyclerView)
        // The list grows to 4 items, with the image at index 3, where its media content must be
        // visible.
        waitFor("shown") { list.adapter!!.itemCount == 4 }
        assertEquals(View.VISIBLE, list.row(3).findViewById<View>(R.id.mediaContent).visibility)
    }

    @Test
    fun mediaMessageOpensFullScreenAndShares() {
        val chat = openChat(openContacts(login()))
        // Row 1 of the conversation the backend starts with holds an image; tapping it opens the
        // full-screen viewer.
        chat.findViewById<RecyclerView>(R.id.messagesRecyclerView).row(1).findViewById<View>(R.id.mediaImage).performClick()
        val media = next(chat, MediaFullscreenActivity::class.java)
        val url = media.intent.getStringExtra(MediaFullscreenActivity.EXTRA_MEDIA_URL)
        // The viewer receives the base URL joined with the stored media path.
        assertEquals(backend.state.baseUrl + "uploads/chat_media/media_2_1_1717293900_a1b2c3.png", url)
        assertEquals(View.VISIBLE, media.findViewById<View>(R.id.photoView).visibility)
        assertEquals(View.GONE, media.findViewById<View>(R.id.videoView).visibility)

        media.findViewById<View>(R.id.shareButton).performClick()
        // The share button starts a chooser whose EXTRA_INTENT holds the actual ACTION_SEND
        // intent.
        val share = shadowOf(media).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(listOf(Intent.ACTION_SEND, "image/*", url), listOf(share.action, share.type, share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM).toString()))

        val root = media.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0)
        // Two taps on the content root, followed by a second of looper time, must leave the top
        // bar visible.
        root.performClick()
        root.performClick()
        settle(1000)
        assertEquals(View.VISIBLE, media.findViewById<View>(R.id.topBar).visibility)
    }

    @Test
    fun homeChatBadgeCountsUnreadMessagesLive() {
        val main = login()
        val badge = main.findViewById<TextView>(R.id.chatBadge)
        // The home badge starts at 2 unread messages.
        waitFor("badge") { badge.visibility == View.VISIBLE && badge.text == "2" }

        // Among the backend's sockets for user 1, the home screen's is the one sent with the
        // Android-Chat-App User-Agent; the list is read under backend.state's lock.
        waitFor("home socket") { synchronized(backend.state) { backend.state.sockets[1].orEmpty().any { it.request().header("User-Agent") == "Android-Chat-App" } } }
        // Lets the home screen finish any work still queued after its socket opened, before the
        // peer sends.
        settle(500)
        peer(3).socket.sendMessage(1, "Halo, ada promo hari ini")
        // waitTimed moves the looper clock 250 ms per poll, for badge updates the screen holds
        // back; one more unread message makes the badge 3.
        waitTimed("live badge") { badge.text == "3" }
    }
}
