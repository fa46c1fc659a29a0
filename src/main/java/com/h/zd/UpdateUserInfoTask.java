/*
 * Runnable that asks the agent registered for agentType to refresh user info. The field named type
 * (the baseMask argument) decides which agent call is made and which callback class reports the
 * result.
 */
package com.h.zd;

import com.x.bo.AdLifecycleCallbacks;

public class UpdateUserInfoTask implements Runnable {
    public final int agentType;
    public final int type;

    public UpdateUserInfoTask(SocialAgentManager manager, final int type, final int baseMask) {
        super();
        this.agentType = type;
        this.type = baseMask;
    }

    @Override
    public void run() {
        final AdLifecycleCallbacks agent = SocialAgentManager.getInstance().getAgent(agentType);
        if (agent != null) {
            // A type of 0 selects plain updateUserInfo; any other value, for example 2, is passed
            // to updateUserInfoWithType, and its result goes through
            // UpdateUserInfoWithTypeCallback instead.
            if (type == 0) {
                agent.updateUserInfo(new UpdateUserInfoCallback(this));
            } else {
                agent.updateUserInfoWithType(new UpdateUserInfoWithTypeCallback(this), type);
            }
        }
    }
}
