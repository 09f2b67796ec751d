/*
 * Sets @ViewInject fields by findViewById and binds @OnRadioGroupCheckedChange methods as
 * RadioGroup listeners; unlike xUtils' own injector, no other annotation, such as @OnClick, is
 * handled here.
 */
package com.lidroid.xutils;

import android.app.Activity;
import android.widget.RadioGroup;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnRadioGroupCheckedChange;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Stand-in for xUtils 2's injector: sets each @ViewInject field from findViewById and makes each
 * @OnRadioGroupCheckedChange method its RadioGroup's OnCheckedChangeListener.
 */
public class ViewUtils {

    public static void inject(final Activity activity) {
        try {
            for (Field field : activity.getClass().getDeclaredFields()) {
                ViewInject inject = field.getAnnotation(ViewInject.class);
                if (inject != null) {
                    field.setAccessible(true);
                    field.set(activity, activity.findViewById(inject.value()));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        for (final Method method : activity.getClass().getDeclaredMethods()) {
            OnRadioGroupCheckedChange change = method.getAnnotation(OnRadioGroupCheckedChange.class);
            if (change != null) {
                method.setAccessible(true);
                RadioGroup group = (RadioGroup) activity.findViewById(change.value());
                group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        try {
                            method.invoke(activity, group, checkedId);
                        } catch (ReflectiveOperationException e) {
                            throw new IllegalStateException(e);
                        }
                    }
                });
            }
        }
    }
}
