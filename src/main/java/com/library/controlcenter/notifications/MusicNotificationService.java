package com.library.controlcenter.notifications;

import android.service.notification.NotificationListenerService;

/**
 * The notification listener whose access the notification bar and the badges need. The settings
 * app only checks that the user has granted it.
 */
public class MusicNotificationService extends NotificationListenerService {
}
