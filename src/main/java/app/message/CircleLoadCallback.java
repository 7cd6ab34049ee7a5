package app.message;

import cn.com.renlaza.diandi.sdk.model2.Circle;
import dz.h_2;

class CircleLoadCallback implements h_2<Circle> {

    final MessageNotice owner;
    final String text;

    CircleLoadCallback(MessageNotice owner,String text){
        this.owner = owner;
        this.text = text;
    }

    @Override
    public void a(Circle value) {
        if(value.getCircleOwner()!=null){
            owner.showCircleNotice(Long.valueOf(value.getCircleOwner().longValue()),text,true);
        }
    }

    @Override
    public void a(Throwable e1) {

    }

    @Override
    public void a() {

    }

}
