package app.notice;

import app.core.common.module.di.api.AuthLauncher;

/**
 * The notice service the service registry hands out.
 */
public class NoticeServiceImpl implements AuthLauncher {
}
