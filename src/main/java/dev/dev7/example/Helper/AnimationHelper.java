/*
 * Starts and stops the clockwise rotate animation from resources on a view. rotateView clears any
 * running animation first so the new one begins from its start, and pauseView ignores a null view.
 */
package dev.dev7.example.Helper;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.dalroto.org.R;

public class AnimationHelper extends Animation {


    public static void rotateView(Context context,View view){
            view.clearAnimation();
            Animation an = AnimationUtils.loadAnimation(context, R.anim.sn_rotate_clock);
            view.startAnimation(an);
    }

    public static void pauseView(View view){
        if (view!=null){
            view.clearAnimation();
        }
    }


}
