// Stand-in for the QQ sign-in agent plug-in (agent type 2): see SocialLoginAgent.
package social.agent;

public class QqLoginAgent extends SocialLoginAgent {
    @Override
    public int getType() {
        return 2;
    }
}
