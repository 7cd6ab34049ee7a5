/*
 * Receives the circle loaded for a circle-creation notice. When that circle has an owner, it
 * passes the owner id and the circle name to MessageNotice.showCircleNotice, forcing an immediate
 * refresh.
 */
package app.message;

import cn.com.renlaza.diandi.sdk.model2.Circle;
import rx.Observer;

class CircleLoadCallback implements Observer<Circle> {

    final MessageNotice owner;
    final String text;

    CircleLoadCallback(MessageNotice owner,String text){
        this.owner = owner;
        this.text = text;
    }

    @Override
    public void onNext(Circle value) {
        if(value.getCircleOwner()!=null){
            owner.showCircleNotice(Long.valueOf(value.getCircleOwner().longValue()),text,true);
        }
    }

    @Override
    public void onError(Throwable e1) {

    }

    @Override
    public void onCompleted() {

    }

}
