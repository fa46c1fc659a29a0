package app.sdk.ad.service;

import app.sdk.core.base.di.service.Service;

/**
 * The ad service the SDK's service registry hands out.
 */
public class ServiceImpl implements Service {
}
