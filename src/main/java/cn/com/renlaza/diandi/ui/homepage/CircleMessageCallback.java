/*
 * Turns a looked-up circle into a notification for an incoming message, unless the circle is muted
 * or expired. It first triggers vibration or sound for the sender. In-circle notifications then go
 * to handleOperationMessage; text, audio, image, document and emoji messages get a short text that
 * is shown. Self and Single circles use sender and display names derived from the circle. Other
 * circles use the circle logo and name and prefix the text with the sender's nickname.
 */
package cn.com.renlaza.diandi.ui.homepage;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.sdk.model2.Circle;
import cn.com.renlaza.diandi.sdk.model2.Message;

class CircleMessageCallback implements rx.Observer<Circle> {

    final HomePageActivity2 activity;
    final Message message;
    final String text;
    CircleMessageCallback(HomePageActivity2 activity, Message message, String text) {
        this.activity = activity;
        this.message = message;
        this.text = text;
    }

    @Override
    public void onNext(Circle circle) {
        // Both checks must pass; otherwise there is no sound, vibration or notification at all.
        if(!circle.isCustomMuted() && circle.isNotExpired()) {
            HomePageActivity2.notifyByVibrateOrSound(activity, message.getUid());
            String messageNotification = null;
            switch(message.getContentType()) {
                case IN_CIRCLE_NOTIFICATION:
                    switch (circle.getCircleType()) {
                        case Self:
                        case Single:
                            // The last argument, false, marks this as a one-to-one circle; the
                            // group branch below passes true.
                            activity.handleOperationMessage(message.getUid(), HomePageActivity2.getCircleSenderName(activity, circle), HomePageActivity2.getCircleDisplayName(activity, circle),
                                    message.getMessageContent(), text, false);
                            break;
                        default:
                            activity.handleOperationMessage(message.getUid(), circle.getCircleLogo(), circle.getCircleName(), message.getMessageContent(), text, true);
                    }
                    // Returning here keeps in-circle notifications away from the generic
                    // notification below.
                    return;
                case Text:
                    messageNotification = message.getMessageContent().getDescription();
                    break;
                case Audio:
                    messageNotification = activity.getString(R.string.audio_message_notice);
                    break;
                case Image:
                    messageNotification = activity.getString(R.string.pic_message_notice);
                    break;
                case Doc:
                    messageNotification = activity.getString(R.string.doc_message_notice);
                    break;
                case EMOJI:
                    messageNotification = activity.getString(R.string.emoji_message_notice);
                    break;
                // Any other content type leaves messageNotification null, so only the vibrate or
                // sound call happens for it.
                default:
                    break;
            }

            if(messageNotification != null) {
                switch(circle.getCircleType()) {
                    case Self:
                    case Single:
                        activity.showNotificationAsync(HomePageActivity2.getCircleSenderName(activity, circle), HomePageActivity2.getCircleDisplayName(activity, circle), messageNotification, text);
                        break;
                    default:
                        // Group example: nickname X and an image message give X, a colon and a
                        // space, then the image notice string.
                        activity.showNotificationAsync(circle.getCircleLogo(), circle.getCircleName(), message.getNick() + ": " + messageNotification, text);
                }
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
    }

    @Override
    public void onCompleted() {

    }
}
