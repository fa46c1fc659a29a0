/*
 * Runnable that, when run, looks up the loaded agent for its stored type and starts that agent's
 * login, with the outcome reported through a LoginCallback; nothing happens when no agent of that
 * type is loaded.
 */
package com.h.zd;

import com.x.bo.AdLifecycleCallbacks;

public class LoginTask implements Runnable {
    public final int agentType;

    public LoginTask(SocialAgentManager manager, final int type) {
        super();
        this.agentType = type;
    }

    @Override
    public void run() {
        final AdLifecycleCallbacks agent = SocialAgentManager.getInstance().getAgent(agentType);
        if (agent != null) {
            agent.login(new LoginCallback(this));
        }
    }
}
