package ad.queue;

import com.miui.zeus.mimo.sdk.BannerAd;
import com.miui.zeus.mimo.sdk.FeedAd;
import com.miui.zeus.mimo.sdk.InterstitialAd;
import com.miui.zeus.mimo.sdk.RewardVideoAd;
import com.miui.zeus.mimo.sdk.SplashAd;
import com.miui.zeus.mimo.sdk.TemplateAd;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

/**
 * The load listener of the loader tests: keeps what each format's loader tells it, in order ("requested", then
 * "loaded", "cached" or "failed CODE"; a splash then "shown" or "render failed"); done counts down when the load ends.
 */
public class LoadEvents implements RewardVideoAd.RewardVideoLoadListener, InterstitialAd.InterstitialAdLoadListener,
        BannerAd.BannerLoadListener, TemplateAd.TemplateAdLoadListener, FeedAd.FeedLoadListener, SplashAd.SplashAdListener {
    public final List<String> events = new CopyOnWriteArrayList<>();
    public final CountDownLatch done = new CountDownLatch(1);

    @Override
    public void onAdRequestSuccess() {
        events.add("requested");
    }

    @Override
    public void onAdLoadSuccess() {
        end("loaded");
    }

    @Override
    public void onBannerAdLoadSuccess() {
        end("loaded");
    }

    @Override
    public void onAdLoaded() {
        end("loaded");
    }

    @Override
    public void onAdResourceCached() {
        end("cached");
    }

    @Override
    public void onAdLoadFailed(int code, String message) {
        end("failed " + code);
    }

    @Override
    public void onAdShow() {
        events.add("shown");
    }

    @Override
    public void onAdClick() {
    }

    @Override
    public void onAdDismissed() {
    }

    @Override
    public void onAdRenderFailed() {
        events.add("render failed");
    }

    private void end(String event) {
        events.add(event);
        done.countDown();
    }
}
