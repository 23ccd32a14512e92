/*
 * Declares a Firebase messaging service that adds nothing to the base class's behaviour.
 */
package kara.HomeNut;

import com.google.firebase.messaging.FirebaseMessagingService;

public class HomeNutMessageService extends FirebaseMessagingService{
}
