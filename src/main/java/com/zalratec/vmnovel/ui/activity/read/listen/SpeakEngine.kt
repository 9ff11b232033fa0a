/*
 * A single, process-wide text-to-speech reader shared by the reader and the listening page. start
 * builds one TextToSpeech engine and registers for SpeakEvents. speakChapter loads a chapter from
 * the device or the server, speakText splits it into sentences, and speakFrom queues them from an
 * index, using each index as the utterance id. Completion callbacks come back on the main thread
 * through spoken, which advances next and posts ReadEvent 2 or 4 at the chapter's end. speaking
 * and next carry a request across the engine's asynchronous init, so onInit replays a request made
 * before the engine was ready.
 */
package com.zalratec.vmnovel.ui.activity.read.listen

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import com.zalratec.vmnovel.data.entity.Books
import com.zalratec.vmnovel.data.entity.ChapterWrapper
import com.zalratec.vmnovel.data.entity.ReadEvent
import com.zalratec.vmnovel.data.entity.SpeakEvent
import com.zalratec.vmnovel.data.network.BookApi
import com.zalratec.vmnovel.utils.manager.CacheManager
import com.zalratec.vmnovel.utils.manager.PrefsManager
import com.zalratec.vmnovel.utils.manager.SettingManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rx.Subscriber

/**
 * Reads the book aloud through Android's TextToSpeech, a sentence at a time, from the chapter of
 * the saved progress. It takes its commands as SpeakEvents and tells how it goes as ReadEvents.
 */
object SpeakEngine : TextToSpeech.OnInitListener {
    /**
     * Used to post utterance callbacks onto the main thread, where the event handlers also run.
     */
    private val main = Handler(Looper.getMainLooper())
    private var tts: TextToSpeech? = null
    /**
     * True only after onInit reported SUCCESS. stop resets it.
     */
    private var ready = false
    private var book: Books.Book? = null
    private var chapter = 1
    /**
     * The current chapter's sentences. next is the index of the first one not yet spoken.
     */
    private var sentences = listOf<String>()
    private var next = 0
    private var speaking = false

    fun start(context: Context, book: Books.Book) {
        this.book = book
        // The engine is created once, with the application context. Later starts only change the
        // book.
        if (tts == null) tts = TextToSpeech(context.applicationContext, this).apply {
            setOnUtteranceProgressListener(object : UtteranceProgressListener() {
                override fun onStart(id: String) {}

                // Utterance ids are sentence indexes written as strings, so toInt recovers the
                // sentence.
                override fun onDone(id: String) = main.post { spoken(id.toInt()) }.let { }

                override fun onError(id: String) {}
            })
        }
        // The check keeps repeated starts from registering twice.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    override fun onInit(status: Int) {
        ready = status == TextToSpeech.SUCCESS
        // Replays a speak request made before the engine was ready.
        if (ready && speaking) speakFrom(next)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSpeak(event: SpeakEvent) {
        // Events that arrive before start has set a book are ignored.
        val book = book ?: return
        when (event.type) {
            0 -> pause()
            1 -> stop()
            // Types 2, 3 and 5 resume from next, the first unspoken sentence.
            2, 3, 5 -> speakFrom(next)
            // Type 100 reads the chapter of the saved progress.
            100 -> speakChapter(book, SettingManager.getInstance().getReadProgress(book.book_id)[0])
            101 -> {
                // Type 101 is a jump. Progress is saved first, so the reader and a later type 100
                // agree on the chapter.
                SettingManager.getInstance().saveReadProgress(book.book_id, event.num, 0, 0)
                speakChapter(book, event.num)
            }
        }
    }

    private fun speakChapter(book: Books.Book, chapter: Int) {
        this.chapter = chapter
        // ReadEvent 1 announces the chapter before its text is in hand.
        EventBus.getDefault().post(ReadEvent(1, chapter))
        // A chapter outside the cached catalog pauses instead, and so does any chapter while no
        // catalog is cached. For example, chapter 0 looks up index -1 and gets null.
        val catalog = CacheManager.getInstance().getCatalogs(book.book_id).getOrNull(chapter - 1) ?: return pause()
        val id = catalog._id
        val text = CacheManager.getInstance().getChapterFile(book.book_id, id)
        if (text != null) return speakText(text)
        BookApi.getInstance().getChapterAsync(mapOf("book_id" to book.book_id, "chapter_id" to id, "is_free" to catalog.is_free))
            .subscribe(object : Subscriber<ChapterWrapper>() {
                override fun onNext(t: ChapterWrapper) {
                    // A reply without content pauses rather than replaying the previous chapter's
                    // sentences.
                    val content = t.rows?.content ?: return pause()
                    CacheManager.getInstance().saveChapterFile(book.book_id, id, content)
                    speakText(content)
                }

                override fun onCompleted() {}

                override fun onError(e: Throwable) = pause()
            })
    }

    private fun speakText(text: String) {
        // Splits after each 。, ！, ？ or newline, keeping the mark with its sentence, then drops
        // blank pieces. For example, "a。b！\nc" gives ["a。", "b！", "c"].
        sentences = text.split(Regex("(?<=[。！？\\n])")).map { it.trim() }.filter { it.isNotEmpty() }
        speakFrom(0)
    }

    private fun speakFrom(index: Int) {
        next = index
        speaking = true
        // Posted even while the engine isn't ready. speaking stays true, so onInit picks the
        // request up.
        EventBus.getDefault().post(ReadEvent(3))
        val tts = tts?.takeIf { ready } ?: return
        // The speed is the stored value over 5: a stored 5 gives the normal rate 1.0, and 10 gives
        // 2.0.
        tts.setSpeechRate(PrefsManager.getSpeakSpeed() / 5f)
        // Voice names "3" and "4" lower and raise the pitch. Any other name keeps it at 1.0.
        tts.setPitch(when (PrefsManager.getSpeakVoiceName()) { "3" -> 0.8f; "4" -> 1.3f; else -> 1f })
        // Clears whatever is queued before queuing from index, so a resume doesn't speak any
        // sentence twice.
        tts.stop()
        // Each sentence is queued with its index as the utterance id, which onDone hands to
        // spoken.
        for (i in index until sentences.size) tts.speak(sentences[i], TextToSpeech.QUEUE_ADD, null, i.toString())
    }

    private fun spoken(index: Int) {
        // The finished sentence moves next past it, so a later resume starts with the following
        // sentence.
        next = index + 1
        // Goes further only when the chapter's last sentence has been spoken while still speaking.
        if (!speaking || next < sentences.size) return
        val last = CacheManager.getInstance().getCatalogs(book?.book_id ?: 0).size
        // Posts 2 when more chapters follow and 4 at the book's end. For example, chapter 12 of 12
        // posts 4.
        EventBus.getDefault().post(ReadEvent(if (chapter < last) 2 else 4))
    }

    private fun pause() {
        // Keeps sentences and next, so types 2, 3 and 5 can resume where speech stopped.
        speaking = false
        tts?.stop()
        EventBus.getDefault().post(ReadEvent(4))
    }

    private fun stop() {
        pause()
        // After stop, no events are received until start registers again, and start then builds a
        // new engine.
        EventBus.getDefault().unregister(this)
        tts?.shutdown()
        tts = null
        ready = false
    }
}
