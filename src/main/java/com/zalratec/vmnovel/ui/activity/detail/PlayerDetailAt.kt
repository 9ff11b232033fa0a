/*
 * Runs the audiobook player screen. The companion launcher passes book and block ids, which
 * initParam hands to PlayerDetailVM, and onNewIntent reloads only when a different book id
 * arrives. initViewObservable binds view-model LiveData to the layout, registers with EventBus and
 * a call-state listener, and subscribes to RxBus events for layout freezing, the sleep timer,
 * playback speed and back navigation. Each RxBus Disposable is handed to the view model. onDestroy
 * unregisters both EventBus and the call-state listener.
 */
package com.zalratec.vmnovel.ui.activity.detail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import android.view.View
import android.view.ViewGroup

import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.SPUtils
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
import me.goldze.mvvmhabit.utils.DateUtils

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PlayerDetailAt : BaseAt<AtPlayerDetailBinding, PlayerDetailVM>() {
    /**
     * Built lazily on the first back press that reaches the else branch, and never set back to
     * null. Dismissing it finishes the activity.
     */
    var dgPlayerBack: PlayerBackDg?= null

    override fun initContentView(savedInstanceState: Bundle?): Int {
        return R.layout.at_player_detail
    }

    override fun initVariableId(): Int {
        return 2
    }

    override fun initParam() {
        super.initParam()
        // An extra missing from the intent reads as 0.
        viewModel.bookGroupId = intent.getIntExtra(BLOCK_ID, 0)
        viewModel.setData(intent.getIntExtra(BOOK_ID, 0))
    }

    override fun initData() {
        ImmersionBar.with(this).reset().navigationBarColor(R.color.transparent).statusBarDarkFont(true).init()
    }

    override fun initViewObservable() {
        EventBus.getDefault().register(this)
        registerPhoneStateListener()
        // Offsets the root layout by the status bar height.
        binding.rootLayout.setPadding(0, BarUtils.getStatusBarHeight(),0,0)
        viewModel.init(binding.rvDetail)
        // Observers added with observeForever keep the background colour in step with the view
        // model; null colours are ignored.
        viewModel.getColor().observeForever { it?.let {tc->binding.rootLayout.setBackgroundColor(tc) } }
        // True shows the network-error layout and false hides it; null leaves it as it is.
        viewModel.adErrorEvent.observeForever{
            it?.let { it1 ->
                binding.layoutNoData.netErrorLayout.visibility =
                    if (it1) View.VISIBLE else View.GONE
            }
        }
        // Retry reads the book id from the current intent, which onNewIntent may have replaced.
        binding.layoutNoData.retryButton.setOnClickListener {viewModel.setData(intent.getIntExtra(BOOK_ID, 0))  }
        subscribeEvent()
    }
    private fun subscribeEvent() {
        var disposable: Disposable? = null
        // One local variable is reused for every subscription, and each Disposable is passed to
        // addSubscribe before it is overwritten.
        disposable = RxBus.getDefault().toObservable(LayoutFrosenEvent::class.java).observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer<LayoutFrosenEvent> { frozenEvent ->
                binding.rvDetail.setLayoutFrozen(frozenEvent.frosen) })
        viewModel.addSubscribe(disposable)
        //倒计时
        disposable = RxBus.getDefault().toObservable(PlayerTimerEvent::class.java).observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer<PlayerTimerEvent> {
                // The chosen option is recorded first in either case. A timer of 0 pauses playback
                // at once, and any other value starts a countdown from that value.
                viewModel.setTimerPos(it.choicePos)
                if(it.timer == 0){
                    PlayerManager.getInstance().pauseAudio()
                } else {viewModel.startTimer(it.timer) }
            })
        viewModel.addSubscribe(disposable)
        //倍速
        if(SPUtils.getInstance().contains("audio_speed")){
            viewModel.setSpeed(SPUtils.getInstance().getFloat("audio_speed"),SPUtils.getInstance().getInt("audio_speed_pos"))
        }
        disposable = RxBus.getDefault().toObservable(PlayerSpeedEvent::class.java).observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer<PlayerSpeedEvent> {
                // Speed is saved before it is applied, so the check above restores it the next
                // time this screen starts.
                SPUtils.getInstance().put("audio_speed",it.speed)
                SPUtils.getInstance().put("audio_speed_pos",it.choicePos)
                viewModel.setSpeed(it.speed,it.choicePos)
            })
        viewModel.addSubscribe(disposable)

        disposable = RxBus.getDefault().toObservable(PlayerBackEvent::class.java).observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer<PlayerBackEvent> {
                // Type 1 calls the base Activity back handling and skips the dialogs in this
                // class's override. Any other type goes through the override.
                when(it.type){
                    1->super.onBackPressed()
                    else->onBackPressed()
                }
            })
        viewModel.addSubscribe(disposable)
    }

    override fun getPageName(): String {
        return Statistics.BOOK_PLAYER
    }
    /**
     * Set only when a call interrupts audio that was playing, so IDLE resumes only playback that
     * this listener paused.
     */
    var phoneFlag = false
    private var phoneStateListener: PhoneStateListener? = null
    private fun registerPhoneStateListener() {
        phoneStateListener = object : PhoneStateListener(){
                override fun onCallStateChanged(state: Int, incomingNumber: String?) {
                    super.onCallStateChanged(state, incomingNumber)
                    when(state){
                        // RINGING and OFFHOOK both pause. If RINGING is followed by OFFHOOK, the
                        // second sees nothing playing and the flag stays true, so the later IDLE
                        // still resumes.
                        TelephonyManager.CALL_STATE_RINGING -> {
                            if(PlayerManager.getInstance().isPlaying) {
                                phoneFlag = true
                                PlayerManager.getInstance().pauseAudio()
                            }
                        }
                        TelephonyManager.CALL_STATE_IDLE -> {
                            if(phoneFlag){
                                phoneFlag = false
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
            }
        (getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager)
            .listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE)
    }

    internal var adContainer: ViewGroup? = null

    /**
     * Delivered on the main thread, because the subscriber is registered in initViewObservable.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun completeVideoAd(event: ListenBookEvent) {
        viewModel.onVideoAdCompleted()
    }

    override fun onBackPressed() {
        // If today's date string equals the stored "like_submit_time", the exit dialog appears.
        // Otherwise the back dialog is shown, and only once.
        if(DateUtils.today() == SPUtils.getInstance().getString("like_submit_time")){
            PlayerExitDg(this,"是否退出有声听书模式？").show()
        } else {
            if (dgPlayerBack == null) {
                dgPlayerBack = PlayerBackDg(this)
                dgPlayerBack ?.setOnDismissListener { finish() }
                dgPlayerBack ?.show()
            }
        }
    }

    override fun onDestroy() {
        SPUtils.getInstance().put("first_open",false)
        // The call-state listener is switched off with LISTEN_NONE, using the same instance that
        // was registered.
        EventBus.getDefault().unregister(this)
        (getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager)
            .listen(phoneStateListener, PhoneStateListener.LISTEN_NONE)
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent != null) {
            setIntent(intent)
            // The same book id leaves the current state untouched. A new id scrolls to the top,
            // reloads with the extra flag set to true, and clears the player.
            if (intent.getIntExtra(BOOK_ID, 0) != viewModel.bookId) {
                binding.rvDetail.layoutManager.scrollToPosition(0)
                viewModel.setData(intent.getIntExtra(BOOK_ID, 0), true)
                PlayerManager.getInstance().clear()
            }
        }
    }
    companion object {
        private const val BOOK_ID = "BOOK_ID"
        private const val BLOCK_ID = "BLOCK_ID"
        /**
         * The invoke operator allows call syntax such as PlayerDetailAt(context, bookId). blockId
         * defaults to 0, which matches the default that initParam reads.
         */
        operator fun invoke(activity: Context, book_id: Int, blockId: Int = 0) {
            val intent = Intent(activity, PlayerDetailAt::class.java)
            intent.putExtra(BOOK_ID, book_id)
            intent.putExtra(BLOCK_ID, blockId)
            activity.startActivity(intent)
        }
    }
}
