package com.util;

import static org.junit.Assert.assertEquals;

import com.base.common.utils.ConfigUtils;
import com.bean.VideoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Vector;

/** Where a time of the joined clips falls: the clip and the time inside it. */
@RunWith(RobolectricTestRunner.class)
public class VideoTimeUtilTest {

    @Test
    public void eachClipOfTheEditIsFoundForAnyCount() {
        // the editor takes as many clips as are picked: two to fifteen of 1000, 2000, 3000 ms ...
        for (int count = 2; count <= 15; count++) {
            Vector<VideoBean> clips = new Vector<>();
            long start = 0;
            for (int i = 0; i < count; i++) {
                clips.add(new VideoBean());
                clips.get(i).setDuration(1000L * (i + 1));
            }
            for (int i = 0; i < count; i++) {
                VideoTimeUtil.locateVideoPoint(clips, start + 500);
                assertEquals(count + " clips", i, ConfigUtils.sCurrentVideoPointIndex);
                assertEquals(count + " clips", 500, ConfigUtils.sCurrentVideoPointTime);
                start += clips.get(i).getDuration();
            }
        }
    }
}
