/*
 * Shows the image held by ImageHolder full screen and lets the user drag it with one finger and
 * pinch-zoom it with two. The touch listener builds a matrix from the matrix captured at the start
 * of each gesture plus the current offset or scale, and applies it to the ImageView after every
 * event. The first touch switches the view from centered display to matrix mode so these
 * transforms take effect.
 */
package com.priravio.transport.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Bundle;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.priravio.transport.R;
import com.priravio.transport.model.ImageHolder;

public class ImageDetailActivity extends ParentActivity {
    
    private WindowManager wm;
    private ImageView imageView;
    
    @Override
    protected int getLayoutId() {
        return R.layout.image_detail_activity;
    }
    
    @Override
    protected void initView(Bundle savedInstanceState) {
        mTitleView.setTitleName("图片详情");
        wm = this.getWindowManager();
        imageView = (ImageView)findViewById(R.id.image_detail);
        // CENTER applies only until the first touch, when onTouch switches to MATRIX.
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        Intent intent = getIntent();
        if(intent != null) {
            // The picture comes from the ImageHolder singleton rather than the intent, so a caller
            // must store it there before invoke.
            imageView.setImageDrawable(ImageHolder.getInstance().getImage());
        }
        imageView.setOnTouchListener(new TouchListener());
    }
    
    public static void invoke(Activity activity) {
        Intent intent = new Intent(activity, ImageDetailActivity.class);
        activity.startActivity(intent);
    }
    
    
    /**
     * Built in initView after imageView and wm are set, because its constructor reads both.
     */
    private final class TouchListener implements View.OnTouchListener {
        
        /** 记录是拖拉照片模式还是放大缩小照片模式 */
        private int mode = 0;// 初始状态
        /** 拖拉照片模式 */
        private static final int MODE_DRAG = 1;
        /** 放大缩小照片模式 */
        private static final int MODE_ZOOM = 2;
        
        /** 用于记录开始时候的坐标位置 */
        private PointF startPoint = new PointF();
        /** 用于记录拖拉图片移动的坐标位置 */
        private Matrix matrix = new Matrix();
        /** 用于记录图片要进行拖拉时候的坐标位置 */
        private Matrix currentMatrix = new Matrix();
        
        /**
         * Finger spacing when the second finger lands; it is the divisor for the zoom scale.
         */
        private float startDis;
        private PointF midPoint;
        
        public TouchListener() {
            // Row-major 3x3 matrix: identity scale with translation (x, y). On a 1080x1920 display
            // this gives (540, 960), placing the image's top-left corner at the screen centre.
            float[] values = new float[9];
            int x = wm.getDefaultDisplay().getWidth()/2;
            int y = wm.getDefaultDisplay().getHeight()/2;
            values[0] = 1;
            values[1] = 0;
            values[2] = x;
            
            values[3] = 0;
            values[4] = 1;
            values[5] = y;
            
            values[6] = 0;
            values[7] = 0;
            values[8] = 1;
            
            startPoint.x = x;//x原点为图片最左侧坐标；
            startPoint.y = y;//y原点为图片正上方坐标；
            Matrix matrix = new Matrix();
            matrix.setValues(values);
            
            imageView.setImageMatrix(matrix);
        }
        
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            /** 通过与运算保留最后八位 MotionEvent.ACTION_MASK = 255 */
            imageView.setScaleType(ImageView.ScaleType.MATRIX);
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                mode = MODE_DRAG;
                // The gesture starts from whatever matrix the view shows now, so drags and zooms
                // build on earlier ones.
                currentMatrix.set(imageView.getImageMatrix());
                startPoint.set(event.getX(), event.getY());
                // startPoint was set on the line above, so dx1 and dy1 are 0 and matrix becomes a
                // copy of currentMatrix.
                float dx1 = event.getX() - startPoint.x;// 得到x轴的移动距离
                float dy1 = event.getY() - startPoint.y;// 得到y轴的移动距离
                matrix.set(currentMatrix);// 在当前的位置基础上进行平移
                matrix.postTranslate(dx1, dy1);
                break;

            case MotionEvent.ACTION_MOVE:
                if (mode == MODE_DRAG) {
                    
                    float dx = event.getX() - startPoint.x;// 得到x轴的移动距离
                    float dy = event.getY() - startPoint.y;// 得到y轴的移动距离
                    matrix.set(currentMatrix);// 在当前的位置基础上进行平移
                    matrix.postTranslate(dx, dy);
                } else if (mode == MODE_ZOOM) {
                    // Example: fingers 100 px apart at the second touch and 150 px now give a
                    // scale of 1.5 about the midpoint recorded then.
                    float endDis = distance(event);// 结束距离
                    if (endDis > 10f) { // 两个手指并拢在一起的时候像素大于10
                        float scale = endDis / startDis;// 得到缩放倍数
                        matrix.set(currentMatrix);
                        matrix.postScale(scale, scale, midPoint.x, midPoint.y);// 缩放
                    } 
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting any finger clears the mode, so later moves change nothing until a new
                // gesture starts.
                mode = 0;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                /** 计算两个手指间的距离 */
                startDis = distance(event);
                /** 计算两个手指间的中间点 */
                if (startDis > 10f) { // 两个手指并拢在一起的时候像素大于10
                    // Zooming starts only from fingers more than 10 px apart, once the midpoint is known.
                    mode = MODE_ZOOM;
                    midPoint = mid(event);
                    currentMatrix.set(imageView.getImageMatrix());// 记录当前的缩放倍数
                }
                break;
            }
            // Applied after every event, including ones that did not change matrix.
            imageView.setImageMatrix(matrix);
            return true;
        }
        
        /** 计算两个手指间的距离 */
        private float distance(MotionEvent event) {
            // Reads pointers 0 and 1, so it is used only on a pointer-down event or in zoom mode,
            // where two fingers are present.
            float x = event.getX(1) - event.getX(0);
            float y = event.getY(1) - event.getY(0);
            return FloatMath.sqrt(x * x + y * y);
        }
        
        /** 计算两个手指间的中间点 */
        private PointF mid(MotionEvent event) {
            float midX = (event.getX(1) + event.getX(0)) / 2;
            float midY = (event.getY(1) + event.getY(0)) / 2;
            return new PointF(midX, midY);
        }
    }
}
