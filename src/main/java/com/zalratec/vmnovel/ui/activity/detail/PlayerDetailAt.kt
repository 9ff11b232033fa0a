package com.zalratec.vmnovel.ui.activity.detail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import android.view.View
import android.view.ViewGroup

import com.blankj.utilcode.util.d_2
import com.blankj.utilcode.util.g0
import com.gyf.immersionbar.ImmersionBar
import com.zalratec.vmnovel.R
import com.zalratec.vmnovel.Statistics
import com.zalratec.vmnovel.data.entity.LayoutFrosenEvent
import com.zalratec.vmnovel.data.entity.ListenBookEvent
import com.zalratec.vmnovel.data.entity.PlayerBackEvent
import com.zalratec.vmnovel.data.entity.PlayerSpeedEvent
import com.zalratec.vmnovel.data.entity.PlayerTimerEvent
import com.zalratec.vmnovel.databinding.AtPlayerDetailBinding
import com.zalratec.vmnovel.ui.dialog.PlayerExitDg
import com.zalratec.vmnovel.utils.player.PlayerManager

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import me.goldze.mvvmhabit.base.BaseAt
import me.goldze.mvvmhabit.bus.RxBus
import me.goldze.mvvmhabit.c.b.a.a_2

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PlayerDetailAt : BaseAt<AtPlayerDetailBinding, PlayerDetailVM>() {
    var dgPlayerBack: PlayerBackDg?= null

    override fun initContentView(savedInstanceState: Bundle?): Int {
        return R.layout.at_player_detail
    }

    override fun initVariableId(): Int {
        return 2
    }

    override fun initParam() {
        super.initParam()
        // A missing extra reads as 0, the same default that invoke passes for blockId.
        c.bookGroupId = intent.getIntExtra(BLOCK_ID, 0)
        c.setData(intent.getIntExtra(BOOK_ID, 0))
    }

    override fun initData() {
        ImmersionBar.with(this).reset().navigationBarColor(R.color.transparent).statusBarDarkFont(true).init()
    }

    override fun initViewObservable() {
        EventBus.e().e(this)
        registerPhoneStateListener()
        binding.rootLayout.setPadding(0, d_2.c(),0,0)
        c.init(binding.rvDetail)
        c.getColor().observeForever { it?.let {tc->binding.rootLayout.setBackgroundColor(tc) } }
        c.adErrorEvent.observeForever{
            it?.let { it1 ->
                binding.layoutNoData.netErrorLayout.visibility =
                    if (it1) View.VISIBLE else View.GONE
            }
        }
        binding.layoutNoData.retryButton.setOnClickListener {c.setData(intent.getIntExtra(BOOK_ID, 0))  }
        subscribeEvent()
    }
    private fun subscribeEvent() {
        var disposable: Disposable? = null
        disposable = RxBus.d().c(LayoutFrosenEvent::class.java).observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer<LayoutFrosenEvent> { frozenEvent ->
                binding.rvDetail.setLayoutFrozen(frozenEvent.frosen) })
        c.b(disposable)
        //倒计时
        disposable = RxBus.d().c(PlayerTimerEvent::class.java).observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer<PlayerTimerEvent> {
                c.setTimerPos(it.choicePos)
                // A timer of 0 pauses at once; any other value starts the countdown. The chosen
                // position is stored either way.
                if(it.timer == 0){
                    PlayerManager.getInstance().pauseAudio()
                } else {c.startTimer(it.timer) }
            })
        c.b(disposable)
        //倍速
        if(g0.c().a("audio_speed")){
            c.setSpeed(g0.c().c("audio_speed"),g0.c().d("audio_speed_pos"))
        }
        disposable = RxBus.d().c(PlayerSpeedEvent::class.java).observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer<PlayerSpeedEvent> {
                // These are written under the same keys that are read above when the page opens.
                g0.c().b("audio_speed",it.speed)
                g0.c().b("audio_speed_pos",it.choicePos)
                c.setSpeed(it.speed,it.choicePos)
            })
        c.b(disposable)

        disposable = RxBus.d().c(PlayerBackEvent::class.java).observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer<PlayerBackEvent> {
                when(it.type){
                    // Type 1 calls the base back handling directly, bypassing the exit and back
                    // dialogs in this class's override; any other type goes through those dialogs.
                    1->super.onBackPressed()
                    else->onBackPressed()
                }
            })
        c.b(disposable)
    }

    override fun getPageName(): String {
        return Statistics.BOOK_PLAYER
    }
    var phoneFlag = false
    private fun registerPhoneStateListener() {
        (getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager)
            .listen(object : PhoneStateListener(){
                override fun onCallStateChanged(state: Int, incomingNumber: String?) {
                    super.onCallStateChanged(state, incomingNumber)
                    // Android reports the current call state as soon as the listener is
                    // registered. phoneFlag is still false then, so opening the page does not
                    // start playback.
                    when(state){
                        TelephonyManager.CALL_STATE_RINGING -> {
                            if(PlayerManager.getInstance().isPlaying) {
                                // The flag is set only when audio was playing, so a later IDLE
                                // resumes only playback that this listener paused.
                                phoneFlag = true
                                PlayerManager.getInstance().pauseAudio()
                            }
                        }
                        TelephonyManager.CALL_STATE_IDLE -> {
                            if(phoneFlag){
                                PlayerManager.getInstance().playAudio()
                            }
                        }
                        TelephonyManager.CALL_STATE_OFFHOOK -> {
                            if(PlayerManager.getInstance().isPlaying) {
                                phoneFlag = true
                                PlayerManager.getInstance().pauseAudio()
                            }
                        }
                    }
                }
            }, PhoneStateListener.LISTEN_CALL_STATE)
    }

    internal var adContainer: ViewGroup? = null

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun completeVideoAd(event: ListenBookEvent) {
        c.onVideoAdCompleted()
    }

    override fun onBackPressed() {
        if(a_2.a() == g0.c().e("like_submit_time")){
            PlayerExitDg(this,"是否退出有声听书模式？").show()
        } else {
            // The back dialog is built only once. While it exists, further back presses do nothing
            // here, and dismissing it finishes the page.
            if (dgPlayerBack == null) {
                dgPlayerBack = PlayerBackDg(this)
                dgPlayerBack ?.setOnDismissListener { finish() }
                dgPlayerBack ?.show()
            }
        }
    }

    override fun onDestroy() {
        g0.c().b("first_open",false)
        EventBus.e().g(this)
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent != null) {
            // Replacing the intent makes the retry button, which reads BOOK_ID from the current
            // intent, reload the new book instead of the first one.
            setIntent(intent)
            // A repeat launch for the book already shown keeps the current list and playback; only
            // a different id resets the list to the top, reloads and clears the player.
            if (intent.getIntExtra(BOOK_ID, 0) != c.bookId) {
                binding.rvDetail.layoutManager.scrollToPosition(0)
                c.setData(intent.getIntExtra(BOOK_ID, 0), true)
                PlayerManager.getInstance().clear()
            }
        }
    }
    companion object {
        private const val BOOK_ID = "BOOK_ID"
        private const val BLOCK_ID = "BLOCK_ID"
        /**
         * Lets callers start the page as PlayerDetailAt(context, bookId).
         */
        operator fun invoke(activity: Context, book_id: Int, blockId: Int = 0) {
            val intent = Intent(activity, PlayerDetailAt::class.java)
            intent.putExtra(BOOK_ID, book_id)
            intent.putExtra(BLOCK_ID, blockId)
            activity.startActivity(intent)
        }
    }
}
