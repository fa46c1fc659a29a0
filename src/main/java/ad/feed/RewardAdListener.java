package ad.feed;

/**
 * 继承自 AdActivityHost 的接口，未声明额外的方法。
 */
public interface RewardAdListener extends AdActivityHost {
}
