/*
 * Draws the users' row images as a vertically scrolling list on a canvas, with drag, fling and tap
 * handled by hand. onTouchEvent records the press point, moves pointY while dragging and samples a
 * speed. onDraw lays out items from pointY on every frame, shrinks and fades items near the edges,
 * hit-tests any pending tap, and keeps calling invalidate to advance a fling until its speed dies
 * out. Sizes are designed for a 720-pixel width and are rescaled once the view is laid out. Row
 * images come from the inner BitmapFileManager, which decodes files lazily and keeps only a
 * bounded number in memory.
 */
package co.welbero.userlist;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import co.welbero.util.Util;

public class CustomListView extends View {

    Context mContext;
    int viewSizeW;
    int viewSizeH;

    int itemSizeH;
    int itemSizeW;
    int itemD_Y;

    RectF iconRectDefault;
    float reSizeRate;
    /**
     * Screen y of the first item's top; this is the scroll offset, and it goes negative as the
     * list scrolls up.
     */
    int pointY;
    int size;
    /**
     * Height of all content: one item's height plus one spacing step per item.
     */
    int H_SIZE;
    float itemD_rate;
    /**
     * Fling speed in pixels per frame, where a positive value moves items down; onDraw decays it
     * while no finger is down.
     */
    float moveSpeed;
    boolean isTouch;
    float saveY;
    long time;
    float moveSpeed_sy;
    float dY;
    boolean isClick;
    long startTime;

    BitmapFileManager mBFManager;

    UserView mUserView;

    public CustomListView(Context context, UserView view, int w) {
        super(context);
        mContext = context;
        mUserView = view;

        mBFManager = new BitmapFileManager(mContext, mUserView.getUserList().size());
        mBFManager.setListBitmap();


        itemSizeH = Util.ROW_H;
        itemSizeW = Util.ROW_W;
        // Spacing between item tops, in 720-wide design pixels.
        itemD_Y = 109;

        iconRectDefault = new RectF(30, 47, 81, 81);

        size = mUserView.getUserList().size();
        H_SIZE = itemSizeH + size * itemD_Y;
        pointY = 0;
        itemD_rate = .1f;

        moveSpeed = 0;
        isTouch = false;

        // sizes are scaled to the real view width once the layout is done
        Handler handle = new Handler();
        handle.postDelayed(new Runnable() {
            @Override
            public void run() {
                viewSizeW = w;
                viewSizeH = getHeight();
                // For a 1080-pixel width the rate is 1.5, and the compound assignments below cast
                // back to int, so an itemD_Y of 109 becomes 163.
                reSizeRate = viewSizeW / 720f;

                itemSizeH *= reSizeRate;
                itemSizeW *= reSizeRate;
                itemD_Y *= reSizeRate;

                H_SIZE = size * itemD_Y + itemSizeH;
                iconRectDefault = new RectF(30 * reSizeRate, 47 * reSizeRate, 81 * reSizeRate, 81 * reSizeRate);

                // When the list overflows, a starting speed glides it down until onDraw clamps
                // pointY at itemSizeH; otherwise the list is simply offset by 20 scaled pixels.
                if(viewSizeH < H_SIZE){
                    moveSpeed = (int)(100 * reSizeRate);
                }
                else{
                    pointY = (int)(20 * reSizeRate);
                }

                invalidate();
            }
        }, 100);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = new Paint();
        Paint paintIcon = new Paint();

        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);

        // Only when the content overflows are items lifted by 50 scaled pixels and the bottom
        // cutoff moved 100 below the view, which leaves room for the edge effects.
        float signY = 0;
        float endH = 0;

        if(viewSizeH < H_SIZE){
            signY = 50 * reSizeRate * -1;
            endH = 100 * reSizeRate;
        }

        for (int i = 0; i < size; i++) {
            int upDownPointY = pointY + itemD_Y*i;

            float realPointY = upDownPointY;

            // Items above the top are skipped; item tops only grow with i, so the first item past
            // the bottom cutoff ends the loop.
            if(realPointY < -itemSizeH + signY)
                continue;
            else if(realPointY  > viewSizeH + endH)
                break;

            RectF iconRect;

            // The condition reduces to upDownPointY < itemSizeH, so this is the band of items
            // whose top lies within one item height of the view top.
            if(signY != 0 && upDownPointY +itemSizeH < itemSizeH*2){
                // items near the top edge shrink and fade out
                float sizeRate = (float)(itemSizeH + upDownPointY) / (itemSizeH * 2);
                float alphaRate;
                // Alpha stays full above 0.7, then falls linearly and is floored at 0.25; a
                // sizeRate of 0.5 gives a paint alpha of 182.
                if(sizeRate > 0.7f){
                    alphaRate = 1;
                }
                else{
                    alphaRate = sizeRate / .7f;
                }

                if(alphaRate < 0.25f){
                    alphaRate = 0.25f;
                }

                int al = (int)(255 * alphaRate);
                paint.setAlpha(al);
                paintIcon.setAlpha(al);

                float wSize = itemSizeW * itemD_rate;
                float hSize = itemSizeH * itemD_rate;

                // Items smaller than 0.3 are held at that size and pinned at -0.4 item heights
                // from the top instead of moving further.
                if(sizeRate < .3f){
                    upDownPointY = (int)((.3f - itemSizeH / (float)(itemSizeH*2))*(itemSizeH*2));
                    sizeRate = .3f;
                }

                float positionRate = 1- sizeRate;
                float positionDiff = (itemSizeH + itemD_Y) * 0.8f * positionRate ;
                iconRect = new RectF(0 + wSize / 2 * positionRate, upDownPointY + hSize * positionRate + positionDiff + signY , itemSizeW - wSize * positionRate, upDownPointY + itemSizeH - hSize * positionRate + positionDiff + signY);
                paint.setTextSize(24 * (positionRate));

                // A tap on a shrunken top item does not open it; instead it sets a speed of one
                // item height, so the list scrolls down.
                if(!isTouch && isClick && dY > upDownPointY + itemSizeH / 6 + signY && dY < upDownPointY+ itemSizeH / 6 + itemD_Y + signY) {
                    moveSpeed = itemSizeH;
                }
            }
            else if(signY != 0 && realPointY > viewSizeH+ endH - itemSizeH*2){
                // items near the bottom edge shrink and fade out
                float edgeY = viewSizeH+ endH - itemSizeH*2;
                // sizeRate falls from 1 at edgeY to 0 at the cutoff, which lies two item heights
                // lower.
                float sizeRate = 1f -(realPointY - edgeY)/ (itemSizeH*2);
                float alphaRate;
                if(sizeRate > 0.7f){
                    alphaRate = 1;
                }
                else{
                    alphaRate = sizeRate / .7f;
                }

                if(alphaRate < 0.25f){
                    alphaRate = 0.25f;
                }

                paint.setAlpha((int)(alphaRate * 255));
                paintIcon.setAlpha((int)( 255 * (sizeRate * sizeRate * sizeRate * sizeRate)));


                if(sizeRate < .3f){
                    upDownPointY = (int)(edgeY + (.3f - itemSizeH / (float)(itemSizeH*2))*(itemSizeH*2));
                    sizeRate = .3f;
                }

                float positionRate = 1- sizeRate;
                float positionDiff = (itemSizeH + itemD_Y) * 0.2f * positionRate ;

                iconRect = new RectF(0, edgeY + itemSizeH*positionRate + positionDiff +signY , itemSizeW, edgeY + itemSizeH  + positionDiff+signY);

                paint.setTextSize(24 * (1- positionRate));
                if(!isTouch && isClick && dY > upDownPointY + itemSizeH / 6 + signY && dY < upDownPointY+ itemSizeH / 6 + itemD_Y + signY) {
                        // A tap here gives a negative speed, which scrolls the list up instead of
                        // opening the item.
                        moveSpeed = -itemSizeH ;
                }
            }
            else {
                paintIcon.setAlpha(255);
                paint.setAlpha(255);
                iconRect = new RectF(0, upDownPointY + signY, itemSizeW, upDownPointY + itemSizeH + signY);

                paint.setTextSize(24 );

                // A tap on a full-size item opens its detail; clearing isClick stops any later
                // item in the same frame from also matching.
                if(!isTouch && isClick && dY > upDownPointY + itemSizeH / 6 + signY && dY < upDownPointY+ itemSizeH / 6 + itemD_Y + signY) {
                    isClick = false;
                    mUserView.showUserDetail(i);
                }
            }

            // This call may decode the file now and evict another slot; a null bitmap leaves the
            // slot blank.
            Bitmap photoBitmap = mBFManager.getBitmap(i);

            if(photoBitmap != null)
                canvas.drawBitmap(photoBitmap, null, iconRect, paint);

        }

        // A tap that hit no item is dropped here, so it cannot fire on a later frame.
        if(!isTouch && isClick){
            isClick = false;
        }
        // Each frame moves pointY by three quarters of the speed and keeps four fifths of it: a
        // speed of 100 moves 75 pixels and leaves 80, and this repeats until the speed drops below
        // 2.
        if(moveSpeed != 0 && !isTouch){

            if(viewSizeH > H_SIZE){
                return;
            }

            int ty = itemSizeH;
            pointY += moveSpeed * 3f/4f;
            moveSpeed = moveSpeed * 4f/5f;
            if(pointY > ty){
                pointY = ty;
                moveSpeed = 0;
                invalidate();
                return;
            }
            // Lowest allowed offset: with a 1000-pixel view and 1500 pixels of content, pointY
            // stops at -600.
            if(pointY < viewSizeH - H_SIZE - 100){
                pointY = viewSizeH - H_SIZE - 100;
                moveSpeed = 0;
                invalidate();
                return;
            }

            if(Math.abs(moveSpeed) < 2)
                moveSpeed = 0;
            else
                invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN :

                dY = event.getY();
                saveY = pointY;
                time = System.currentTimeMillis();
                startTime = time;
                moveSpeed_sy = event.getY();
                isClick = true;
                isTouch = true;
                break;
            case MotionEvent.ACTION_MOVE :
                long gap_time = 40;
                // Speed is resampled at most once every 40 ms, as the y change since the last
                // sample, so the last sample before release sets the fling.
                if(time + gap_time < System.currentTimeMillis()){
                    time = System.currentTimeMillis();

                    moveSpeed = event.getY() - moveSpeed_sy;
                    moveSpeed_sy = event.getY();
                }

                // Moving more than 30 pixels either way from the press turns the gesture into a
                // drag.
                if(isClick && (event.getY() > dY + 30 || event.getY() + 30 < dY))
                    isClick = false;

                if(viewSizeH > H_SIZE){
                    return true;
                }

                pointY = (int)(saveY + event.getY() - dY);

                int ty = itemSizeH ;
                if(pointY > ty)
                {
                    pointY = ty;
                    // Rebasing the anchor at the clamp lets a reversed drag move the list at once,
                    // instead of first covering the overshoot.
                    dY = saveY + event.getY() - pointY;
                }
                else if(pointY < viewSizeH - H_SIZE - 100){
                    pointY = viewSizeH - H_SIZE - 100;
                    dY = saveY + event.getY() - pointY;
                }

                invalidate();
                break;
            case MotionEvent.ACTION_UP :
                // Within a second of the press, the release point becomes the point that onDraw
                // hit-tests.
                if(isClick && startTime + 1000 > System.currentTimeMillis()) {
                    dY = event.getY();
                }
                // falls through
            case MotionEvent.ACTION_CANCEL :
                isTouch = false;
                invalidate();
                break;
        }
        return true;
    }

    /**
     * Caches decoded row images by list position, holding at most MAX at once, and evicts from
     * whichever end of the loaded range lies farthest from each new load.
     */
    class BitmapFileManager {
        Context ctx;
        int readCount;
        Bitmap [] listBitmap;
        BitmapFactory.Options options;
        /**
         * Lowered to the list size in the constructor, so preloading never indexes past the list.
         */
        int MAX = 30;
        int lowIdx = 0;
        int highIdx = 0;

        public BitmapFileManager(Context ctx, int max)
        {
            this.ctx = ctx;
            this.readCount = 0;
            listBitmap = new Bitmap[max];
            options = new BitmapFactory.Options();
            options.inPurgeable = true;
            options.inDither = true;
            options.inJustDecodeBounds = false;
            options.inDither = false;
            options.inScaled = false;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            options.inSampleSize = 1;

            if(MAX > max)
                MAX = max;
        }

        public void setListBitmap(){
            for(int i=0; i<MAX; i++){
                setBitmap(i);
            }
        }

        public void setBitmap(int idx){
            if(listBitmap[idx] != null)
                return;
            else{
                int realIdx = 0;
                // The file path comes from the user's row image; decodeFile returns null for an
                // unreadable file, which is not counted, and that slot is read again on the next
                // request.
                listBitmap[idx] = BitmapFactory.decodeFile(mUserView.getUserList().get(idx).getUserRowImg(), options);
                if(listBitmap[idx] == null)
                    return;
                ++readCount;

                // lowIdx and highIdx bound the loaded range; a new index below or above that range
                // extends the matching end.
                if(lowIdx > idx)
                    lowIdx = idx;
                else if(highIdx < idx)
                    highIdx = idx;

                // over the cache limit: recycle the bitmap at the far end from the new one
                if(MAX < readCount){
                    // readCount is never lowered, so once MAX is passed, each new load evicts one
                    // bitmap; with MAX at 30 and slots 0 to 29 loaded, loading slot 30 frees slot
                    // 0 and moves lowIdx to 1.
                    if(lowIdx == idx){
                        realIdx = highIdx;
                        --highIdx;
                    }
                    else{
                        realIdx = lowIdx;
                        ++lowIdx;
                    }

                    if(listBitmap[realIdx] != null){
                        listBitmap[realIdx].recycle();
                        listBitmap[realIdx] = null;
                    }
                }

            }
        }

        /**
         * Loads the slot first if it is empty, whether it was never read, was evicted, or failed
         * to decode earlier.
         */
        public Bitmap getBitmap(int idx){
            setBitmap(idx);
            return listBitmap[idx];
        }
    }
}
