/*
 * Loads the book-city channel list and publishes it through channelBeanList, a LiveData that
 * subclasses observe. loadData tries sources in order: the list on the app's init bean, then the
 * getChannel network call, then on failure the response saved in prefs. The isAudioChannel flag
 * picks audio_channel or my_channel at each step. The list found is also copied into the companion
 * fields channelList or audioChannelList, which every instance shares. Until a load completes,
 * isFirstLoad stays true, so showing the fragment again retries.
 */
package com.zalratec.vmnovel.ui.activity.main.bookcity

import android.arch.lifecycle.MutableLiveData
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import com.zalratec.vmnovel.Statistics
import com.zalratec.vmnovel.XsApp
import com.zalratec.vmnovel.data.entity.BookCityResult
import com.zalratec.vmnovel.data.entity.ChannelBean
import com.zalratec.vmnovel.data.entity.MyChannelResp
import com.zalratec.vmnovel.data.network.BookApi
import com.zalratec.vmnovel.data.rxjava.ResultSubscriber
import com.zalratec.vmnovel.ui.activity.main.HomeAt
import com.zalratec.vmnovel.utils.manager.PrefsManager
import org.greenrobot.eventbus.EventBus

open class BookCityBaseFg : Fragment() {


    /**
     * Set false after a successful network call or when a non-null cached list is found; a failed
     * call with no saved cache leaves it true.
     */
    var isFirstLoad: Boolean = true
    /**
     * Observers read a null value as meaning no channels could be obtained from any source.
     */
    var channelBeanList: MutableLiveData<List<ChannelBean>?> = MutableLiveData()

    /**
     * These fields belong to the class, not to an instance, so one fragment's load is visible to
     * every other book-city fragment.
     */
    companion object {
        var channelList: List<ChannelBean> = ArrayList()
        var audioChannelList: List<ChannelBean> = ArrayList()
        var sMap: HashMap<Int, List<BookCityResult>> = HashMap()
    }

    /**
     * Resets channelList and sMap for all instances; audioChannelList keeps its value.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        channelList = ArrayList()
        sMap.clear()
    }

    /**
     * Reloads only when the fragment becomes visible before any load has succeeded; later
     * show/hide changes do nothing.
     */
    open override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden && isFirstLoad) {
            loadData(false)
        }
    }


    open fun getResourceColor(resourceId: Int): Int {
        return ContextCompat.getColor(context!!, resourceId)
    }


    fun loadData(isAudioChannel:Boolean = false) {
        if(isAudioChannel){
            val cachedChannels = XsApp.getInstance().getSysInitBean()?.nav_info?.audio_channel
            if (null != cachedChannels) {
                //当前缓存，立马返回
                audioChannelList = cachedChannels
                channelBeanList.value = cachedChannels
                isFirstLoad = false
                return
            }
        }else{
            val cachedChannels = XsApp.getInstance().getSysInitBean()?.nav_info?.my_channel
            if (null != cachedChannels) {
                //当前缓存，立马返回
                channelList = cachedChannels
                channelBeanList.value = cachedChannels
                isFirstLoad = false
                return
            }
        }



        // The loading indicator is shown only when the host is HomeAt; onFinish hides it under the
        // same check.
        val act = activity
        if (act is HomeAt) {
            act.showLoading()
        }

        val api = BookApi.getInstance()
        api.getChannel().subscribe(object : ResultSubscriber<MyChannelResp>() {
            override fun onSuccess(t: MyChannelResp) {
                super.onSuccess(t)
                // The whole response is saved so a later failed call can fall back to it in
                // onFinish.
                PrefsManager.setBookCityTitleCache(t)

                if (isAudioChannel) {
                    t.result?.audio_channel?.let {
                        audioChannelList = it
                    }
                    // Posted even when null, so observers still get a value and can show the
                    // no-network state.
                    channelBeanList.value = t.result?.audio_channel
                } else {
                    t.result?.my_channel?.let {
                        channelList = it
                    }
                    channelBeanList.value = t.result?.my_channel
                }

                isFirstLoad = false
            }

            override fun getClassType(): Class<MyChannelResp> = MyChannelResp::class.java

            // Hides the loading indicator whether the call succeeded or not; on failure it posts
            // the saved channel list instead.
            override fun onFinish(success: Boolean, resp: MyChannelResp?, error: Throwable?) {
                super.onFinish(success, resp, error)
                val act = activity
                if (act is HomeAt) {
                    act.hideLoading()
                }
                if (!success) {

                    if(isAudioChannel){
                        var cache = PrefsManager.getBookCityTitleCache()?.result?.audio_channel
                        if (cache != null) {
                            audioChannelList = cache
                            isFirstLoad = false
                        }

                        // A missing cache posts null and leaves isFirstLoad true, so the next time
                        // the fragment is shown it tries again.
                        channelBeanList.value = cache
                    }else{
                        var cache = PrefsManager.getBookCityTitleCache()?.result?.my_channel
                        if (cache != null) {
                            channelList = cache
                            isFirstLoad = false
                        }
                        channelBeanList.value = cache
                    }



                    // Logs the error message, or a fixed fallback text when the error or its
                    // message is null.
                    XsApp.getInstance().onEvent(Statistics.CHANNEL_EVENT, "${error?.message ?: "未知错误"}")
                } else {
                    // Logs the size of the selected channel list, or 0 when it is missing; for
                    // example, eight channels log a count of 8.
                    XsApp.getInstance().onEvent(Statistics.CHANNEL_EVENT, "正常 展示数${(if (isAudioChannel) resp?.result?.audio_channel else resp?.result?.my_channel)?.size ?: 0}")
                }
            }

        })
    }
}
