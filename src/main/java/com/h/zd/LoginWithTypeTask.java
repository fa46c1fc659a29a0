/*
 * Runnable that starts loginWithType on the agent registered for agentType, passing the second
 * constructor argument (stored in the field named type) as the login type; the outcome goes
 * through LoginWithTypeCallback.
 */
package com.h.zd;

import com.x.bo.AdLifecycleCallbacks;

public class LoginWithTypeTask implements Runnable {
    public final int agentType;
    public final int type;

    public LoginWithTypeTask(SocialAgentManager manager, final int type, final int baseMask) {
        super();
        // The constructor's type argument selects the agent, while baseMask ends up in the field
        // named type.
        this.agentType = type;
        this.type = baseMask;
    }

    @Override
    public void run() {
        final AdLifecycleCallbacks agent = SocialAgentManager.getInstance().getAgent(agentType);
        if (agent != null) {
            agent.loginWithType(type, new LoginWithTypeCallback(this));
        }
    }
}
