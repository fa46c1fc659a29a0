// Stand-in for the WeChat sign-in agent plug-in (agent type 1): see SocialLoginAgent.
package social.agent;

public class WeChatLoginAgent extends SocialLoginAgent {
    @Override
    public int getType() {
        return 1;
    }
}
