/*
 * Converts a position on the joined timeline of an ordered list of video segments into the segment
 * that holds it and the position inside that segment, using each VideoBean's getDuration() as that
 * segment's length. Nothing is returned. The result goes into two shared static fields,
 * ConfigUtils.sCurrentVideoPointIndex and ConfigUtils.sCurrentVideoPointTime, so a caller runs
 * locateVideoPoint first and reads those fields after it. Segment k covers times above the sum of
 * the durations before it, up to and including that sum plus its own duration. Segment 0 also
 * takes every time at or below its end. Each list size from two to twelve has its own written-out
 * chain of tests, and larger lists use a loop that keeps a running sum.
 */
package com.util;

import com.base.common.utils.ConfigUtils;
import com.bean.VideoBean;

import java.util.Vector;

/**
 * Has no fields of its own and is used only through its static method. That method writes its
 * answer into two static fields of ConfigUtils, so every call overwrites the pair left by the
 * previous call, whichever list that call was given. A caller should read the fields right after
 * its own call.
 */
public class VideoTimeUtil {

    /**
     * Maps a time on the joined timeline of all segments to the index of the segment it falls in
     * and the offset inside that segment, stored in ConfigUtils.
     */
    public static void locateVideoPoint(Vector<VideoBean> mVideoPathList, long sCurrentVideoPointTime) {
        // Lists with two to twelve segments go through the branches below, one per size, and
        // longer lists through the loop after them. A list of one segment, or an empty list,
        // falls to the else at the end, which stores the time unchanged. A null list throws a
        // NullPointerException here.
        if (mVideoPathList.size() > 1) {
            // Two segments with durations 4000 and 3000 give a joined timeline ending at 7000. The
            // first test takes every time up to 4000 for segment 0, and the second takes times
            // above 4000 up to 7000 for segment 1. A time above 7000 matches neither test, so no
            // field is written and ConfigUtils keeps the index and offset from the call before.
            if (mVideoPathList.size() == 2) {
                // Segment 0 has only an upper bound, so zero and negative times land here as well:
                // -200 is stored as index 0 with offset -200. A time exactly equal to the first
                // duration also stays in segment 0. Its offset is then that whole duration, 4000
                // in the example, rather than offset 0 in segment 1.
                if (sCurrentVideoPointTime <= mVideoPathList.get(0).getDuration()) {
                    // The two fields are written one after the other with no lock in this method,
                    // so the index and offset agree with each other only once both assignments
                    // have run.
                    ConfigUtils.sCurrentVideoPointIndex = 0;
                    // Nothing comes before segment 0, so its offset is the joined-timeline time
                    // itself, with nothing subtracted.
                    ConfigUtils.sCurrentVideoPointTime = sCurrentVideoPointTime;
                }
                else if (mVideoPathList.get(0).getDuration() < sCurrentVideoPointTime && sCurrentVideoPointTime <= mVideoPathList.get(0).getDuration() + mVideoPathList.get(1).getDuration()) {
                    // The lower bound here is the upper bound of the test before, so the two
                    // ranges meet with no gap and no overlap. With durations 4000 and 3000, a time
                    // of 4500 passes both sides (4000 < 4500 and 4500 <= 7000) and selects segment
                    // 1.
                    ConfigUtils.sCurrentVideoPointIndex = 1;
                    // Taking off the first duration moves the time onto segment 1's own clock:
                    // 4500 - 4000 = 500. A time of exactly 4000 already went to segment 0, so the
                    // offset stored here is above zero and at most the second duration, 3000 in
                    // the example.
                    ConfigUtils.sCurrentVideoPointTime = sCurrentVideoPointTime - mVideoPathList.get(0).getDuration();
                }
            }
            else if (mVideoPathList.size() == 3) {
                // Three segments with durations 2000, 0 and 6000 show what a zero-length segment
                // does. Its range would be times above 2000 and at most 2000, which no time meets.
                // So a time of 2000 stays in segment 0, and times above it up to 8000 go to
                // segment 2. A zero-length segment after the first is never chosen.
                if (sCurrentVideoPointTime <= mVideoPathList.get(0).getDuration()) {
                    // Index 0 is set for any time not above the first duration, whatever the later
                    // segments hold. On this path only the first element is read.
                    ConfigUtils.sCurrentVideoPointIndex = 0;
                    // The offset for index 0 is the input time unchanged, for every list size this
                    // method handles.
                    ConfigUtils.sCurrentVideoPointTime = sCurrentVideoPointTime;
                }
                else if (mVideoPathList.get(0).getDuration() < sCurrentVideoPointTime && sCurrentVideoPointTime <= mVideoPathList.get(0).getDuration() + mVideoPathList.get(1).getDuration()) {
                    // Every bound in these tests is rebuilt from getDuration() calls at the point
                    // of the test instead of being kept in a variable. The result therefore rests
                    // on each segment reporting the same duration each time it is asked within one
                    // call.
                    ConfigUtils.sCurrentVideoPointIndex = 1;
                    // With durations 2000, 1500 and 2500, a time of 3000 lies above 2000 and at
                    // most 3500. It becomes offset 3000 - 2000 = 1000 in segment 1.
                    ConfigUtils.sCurrentVideoPointTime = sCurrentVideoPointTime - mVideoPathList.get(0).getDuration();
                }
                else if (mVideoPathList.get(0).getDuration() + mVideoPathList.get(1).getDuration() < sCurrentVideoPointTime && sCurrentVideoPointTime <= mVideoPathList.get(0).getDuration() + mVideoPathList.get(1).getDuration() + mVideoPathList.get(2).getDuration()) {
                    // Segment 2 is the last of three, so its upper bound is the whole length of
                    // the list: 2000 + 1500 + 2500 = 6000 in the example. A time of 5000 lies
                    // above 3500 and at most 6000, so it picks this branch. A time of 6001 would
                    // pick none and leave both fields as they were.
                    ConfigUtils.sCurrentVideoPointIndex = 2;
                    // Both earlier durations are taken off in turn: 5000 - 2000 - 1500 = 1500 into
                    // segment 2. The subtraction uses the same terms, in the same order, as the
                    // lower bound of the test above.
                    ConfigUtils.sCurrentVideoPointTime = sCurrentVideoPointTime - mVideoPathList.get(0).getDuration() - mVideoPathList.get(1).getDuration();
                }
            }
            else if (mVideoPathList.size() == 4) {
                // Take four segments of 1000, 2000, 3000 and 4000, which end at 1000, 3000, 6000
                // and 10000. The tests run in list order, and the else-if chain runs only the
                // first one that holds. A time is therefore matched to the earliest segment whose
                // end is at or after it.
                if (sCurrentVideoPointTime <= mVideoPathList.get(0).getDuration()) {
                    // A time of 700, or any time up to 1000, stops here, and the later durations
                    // are never read.
                    ConfigUtils.sCurrentVideoPointIndex = 0;
                    ConfigUtils.sCurrentVideoPointTime = sCurrentVideoPointTime;
                }
                else if (mVideoPathList.get(0).getDuration() < sCurrentVideoPointTime && sCurrentVideoPointTime <= mVideoPathList.get(0).getDuration() + mVideoPathList.get(1).getDuration()) {
                    // A time of 2000 lies above 1000 and at most 3000, so it belongs to the second
                    // segment.
                    ConfigUtils.sCurrentVideoPointIndex = 1;
                    // 2000 - 1000 = 1000, which is halfway through the second segment's length of
                    // 2000.
                    ConfigUtils.sCurrentVideoPointTime = sCurrentVideoPointTime - mVideoPathList.get(0).getDuration();
                }
                else if (mVideoPathList.get(0).getDuration() + mVideoPathList.get(1).getDuration() < sCurrentVideoPointTime && sCurrentVideoPointTime <= mVideoPathList.get(0).getDuration() + mVideoPathList.get(1).getDuration() + mVideoPathList.get(2).getDuration()) {
                    // A time of 5500 fails the first two tests, since it is above 1000 and above
                    // 3000. It passes this one, because 3000 < 5500 <= 6000.
                    ConfigUtils.sCurrentVideoPointIndex = 2;
                    // The offset is 5500 - 1000 - 2000 = 2500 into the third segment, whose length
                    // is 3000.
                    ConfigUtils.sCurrentVideoPointTime = sCurrentVideoPointTime - mVideoPathList.get(0).getDuration() - mVideoPathList.get(1).getDuration();
                }
                else if (mVideoPathList.get(0).getDuration() + mVideoPathList.get(1).getDuration() + mVideoPathList.get(2).getDuration() < sCurrentVideoPointTime && sCurrentVideoPointTime <= mVideoPathList.get(0).getDuration() + mVideoPathList.get(1).getDuration() + mVideoPathList.get(2).getDuration() + mVideoPathList.get(3).getDuration()) {
                    // The end of the fourth segment, 10000, is also the end of the list. A time of
                    // exactly 10000 picks this branch, and 10001 matches no test at all.
                    ConfigUtils.sCurrentVideoPointIndex = 3;
                    // At 10000 the offset is 10000 - 1000 - 2000 - 3000 = 4000. That is the full
                    // length of the last segment, not 0, because segment ends are inclusive.
                    ConfigUtils.sCurrentVideoPointTime = sCurrentVideoPointTime - mVideoPathList.get(0).getDuration() - mVideoPathList.get(1).getDuration() - mVideoPathList.get(2).getDuration();
                }
            }
            else if (mVideoPathList.size() == 5) {
                // Suppose the first of five durations is 0 and the second is 3000. A time of 0
                // still lands here (0 <= 0) with offset 0. A time of 1 fails this test and reaches
                // the next one, which gives index 1 and offset 1 - 0 = 1.
                if (sCurrentVideoPointTime <= mVideoPathList.get(0).getDuration()) {
                    ConfigUtils.sCurrentVideoPointIndex = 0;
                    ConfigUtils.sCurrentVideoPointTime = sCurrentVideoPointTime;
                }
                else if (mVideoPathList.get(0).getDuration() < sCurrentVideoPointTime && sCurrentVideoPointTime <= mVideoPathList.get(0).getDuration() + mVideoPathList.get(1).getDuration()) {
                    // With five segments of 1000 each, index 1 is chosen for times above 1000 and
                    // at most 2000.
                    ConfigUtils.sCurrentVideoPointIndex = 1;
                    // A time of 1999 gives 1999 - 1000 = 999, just short of the full segment.
                    ConfigUtils.sCurrentVideoPointTime = sCurrentVideoPointTime - mVideoPathList.get(0).getDuration();
                }
                else if (mVideoPathList.get(0).getDuration() + mVideoPathList.get(1).getDuration() < sCurrentVideoPointTime && sCurrentVideoPointTime <= mVideoPathList.get(0).getDuration() + mVideoPathList.get(1).getDuration() + mVideoPathList.get(2).getDuration()) {
                    ConfigUtils.sCurrentVideoPointIndex = 2;
                    // A time of 2700 in five segments of 1000 sits in the third segment, at 2700 -
                    // 1000 - 1000 = 700.
                    ConfigUtils.sCurrentVideoPointTime = sCurrentVideoPointTime - mVideoPathList.get(0).getDuration() - mVideoPathList.get(1).getDuration();
                }
                else if (mVideoPathList.get(0).getDuration() + mVideoPathList.get(1).getDuration() + mVideoPathList.get(2).getDuration() < sCurrentVideoPointTime && sCurrentVideoPointTime <= mVideoPathList.get(0).getDuration() + mVideoPathList.get(1).getDuration() + mVideoPathList.get(2).getDuration() + mVideoPathList.get(3).getDuration()) {
                    // Just above a boundary the offset starts near zero. With segments of 1000, a
                    // time of 3001 passes 3000 < 3001 <= 4000.
                    ConfigUtils.sCurrentVideoPointIndex = 3;
                    // 3001 - 1000 - 1000 - 1000 = 1, the first step into the fourth segment.
                    ConfigUtils.sCurrentVideoPointTime = sCurrentVideoPointTime - mVideoPathList.get(0).getDuration() - mVideoPathList.get(1).getDuration() - mVideoPathList.get(2).getDuration();
                }
                else if (mVideoPathList.get(0).getDuration() + mVideoPathList.get(1).getDuration() + mVideoPathList.get(2).getDuration() + mVideoPathList.get(3).getDuration() < sCurrentVideoPointTime && sCurrentVideoPointTime <= mVideoPathList.get(0).getDuration() + mVideoPathList.get(1).getDuration() + mVideoPathList.get(2).getDuration() + mVideoPathList.get(3).getDuration() + mVideoPathList.get(4).getDuration()) {
                    // For the last of five segments of 1000, this test covers times above 4000 up
                    // to the total of 5000. Anything above 5000 leaves both fields untouched.
                    ConfigUtils.sCurrentVideoPointIndex = 4;
                    // A time of 4200 gives 4200 - 1000 - 1000 - 1000 - 1000 = 200 into the fifth
                    // segment.
                    ConfigUtils.sCurrentVideoPointTime = sCurrentVideoPointTime - mVideoPathList.get(0).getDuration() - mVideoPathList.get(1).getDuration() - mVideoPathList.get(2).getDuration() - mVideoPathList.get(3).getDuration();
                }
            }
            else if (mVideoPathList.size() == 6) {
                // Take six segments of 500, 700, 900, 1100, 1300 and 1500, which end at 500, 1200,
                // 2100, 3200, 4500 and 6000. Each test below pairs one of these ends with the end
                // before it.
                if (sCurrentVideoPointTime <= mVideoPathList.get(0).getDuration()) {
                    ConfigUtils.sCurrentVideoPointIndex = 0;
                    ConfigUtils.sCurrentVideoPointTime = sCurrentVideoPointTime;
                }
                else if (mVideoPathList.get(0).getDuration() < sCurrentVideoPointTime && sCurrentVideoPointTime <= mVideoPathList.get(0).getDuration() + mVideoPathList.get(1).getDuration()) {
                    // A time of 800 lies above 500 and at most 1200, so it selects the second
                    // segment.
                    ConfigUtils.sCurrentVideoPointIndex = 1;
                    // 800 - 500 = 300 into the second segment.
                    ConfigUtils.sCurrentVideoPointTime = sCurrentVideoPointTime - mVideoPathList.get(0).getDuration();
                }
                else if (mVideoPathList.get(0).getDuration() + mVideoPathList.get(1).getDuration() < sCurrentVideoPointTime && sCurrentVideoPointTime <= mVideoPathList.get(0).getDuration() + mVideoPathList.get(1).getDuration() + mVideoPathList.get(2).getDuration()) {
                    // A time of 1500 lies above 1200 and at most 2100.
                    ConfigUtils.sCurrentVideoPointIndex = 2;
                    // 1500 - 500 - 700 = 300 into the third segment.
                    ConfigUtils.sCurrentVideoPointTime = sCurrentVideoPointTime - mVideoPathList.get(0).getDuration() - mVideoPathList.get(1).getDuration();
                }
                else if (mVideoPathList.get(0).getDuration() + mVideoPathList.get(1).getDuration() + mVideoPathList.get(2).getDuration() < sCurrentVideoPointTime && sCurrentVideoPointTime <= mVideoPathList.get(0).getDuration() + mVideoPathList.get(1).getDuration() + mVideoPathList.get(2).getDuration() + mVideoPathList.get(3).getDuration()) {
                    // A time of exactly 3200 is the end of the fourth segment and is kept here
                    // rather than moved to the fifth.
                    ConfigUtils.sCurrentVideoPointIndex = 3;
                    // 3200 - 500 - 700 - 900 = 1100, which equals the whole fourth duration.
                    ConfigUtils.sCurrentVideoPointTime = sCurrentVideoPointTime - mVideoPathList.get(0).getDuration() - mVideoPathList.get(1).getDuration() - mVideoPathList.get(2).getDuration();
                }
                else if (mVideoPathList.get(0).getDuration() + mVideoPathList.get(1).getDuration() + mVideoPathList.get(2).getDuration() + mVideoPathList.get(3).getDuration() < sCurrentVideoPointTime && sCurrentVideoPointTime <= mVideoPathList.get(0).getDuration() + mVideoPathList.get(1).getDuration() + mVideoPathList.get(2).getDuration() + mVideoPathList.get(3).getDuration() + mVideoPathList.get(4).getDuration()) {
                    // A time of 4000 falls above 3200 and at most 4500.
                    ConfigUtils.sCurrentVideoPointIndex = 4;
                    // 4000 - 500 - 700 - 900 - 1100 = 800 into the fifth segment.
                    ConfigUtils.sCurrentVideoPointTime = sCurrentVideoPointTime - mVideoPathList.get(0).getDuration() - mVideoPathList.get(1).getDuration() - mVideoPathList.get(2).getDuration() - mVideoPathList.get(3).getDuration();
                }
                else if (mVideoPathList.get(0).getDuration() + mVideoPathList.get(1).getDuration() + mVideoPathList.get(2).getDuration() + mVideoPathList.get(3).getDuration() + mVideoPathList.get(4).getDuration() < sCurrentVideoPointTime && sCurrentVideoPointTime <= mVideoPathList.get(0).getDuration() + mVideoPathList.get(1).getDuration() + mVideoPathList.get(2).getDuration() + mVideoPathList.get(3).getDuration() + mVideoPathList.get(4).getDuration() + mVideoPathList.get(5).getDuration()) {
                    // This last test rebuilds both bounds term by term. It calls getDuration()
                    // five times for the lower bound and six times for the upper, then five more
                    // times for the offset below. The number of calls grows with the index being
                    // tested.
                    ConfigUtils.sCurrentVideoPointIndex = 5;
                    // A time of 5000 gives 5000 - 4500 = 500 into the sixth segment.
                    ConfigUtils.sCurrentVideoPointTime = sCurrentVideoPointTime - mVideoPathList.get(0).getDuration() - mVideoPathList.get(1).getDuration() - mVideoPathList.get(2).getDuration() - mVideoPathList.get(3).getDuration() - mVideoPathList.get(4).getDuration();
                }
            }
            else if (mVideoPathList.size() == 7) {
                // Seven segments of 3000 end at 3000, 6000 and so on up to 21000. For equal
                // lengths like these, a time t from 1 to 21000 gets the index ceil(t / 3000) - 1:
                // 3000 gives 0 and 3001 gives 1.
                if (sCurrentVideoPointTime <= mVideoPathList.get(0).getDuration()) {
                    ConfigUtils.sCurrentVideoPointIndex = 0;
                    ConfigUtils.sCurrentVideoPointTime = sCurrentVideoPointTime;
                }
                else if (mVideoPathList.get(0).getDuration() < sCurrentVideoPointTime && sCurrentVideoPointTime <= mVideoPathList.get(0).getDuration() + mVideoPathList.get(1).getDuration()) {
                    // A time of 6000 is the end of the second segment and stays in it.
                    ConfigUtils.sCurrentVideoPointIndex = 1;
                    // 6000 - 3000 = 3000, the full second segment.
                    ConfigUtils.sCurrentVideoPointTime = sCurrentVideoPointTime - mVideoPathList.get(0).getDuration();
                }
                else if (mVideoPathList.get(0).getDuration() + mVideoPathList.get(1).getDuration() < sCurrentVideoPointTime && sCurrentVideoPointTime <= mVideoPathList.get(0).getDuration() + mVideoPathList.get(1).getDuration() + mVideoPathList.get(2).getDuration()) {
                    // A time of 6001 is one step past the second segment's end and lands in the
                    // third.
                    ConfigUtils.sCurrentVideoPointIndex = 2;
                    // 6001 - 3000 - 3000 = 1.
                    ConfigUtils.sCurrentVideoPointTime = sCurrentVideoPointTime - mVideoPathList.get(0).getDuration() - mVideoPathList.get(1).getDuration();
                }
                else if (mVideoPathList.get(0).getDuration() + mVideoPathList.get(1).getDuration() + mVideoPathList.get(2).getDuration() < sCurrentVideoPointTime && sCurrentVideoPointTime <= mVideoPathList.get(0).getDuration() + mVideoPathList.get(1).getDuration() + mVideoPathList.get(2).getDuration() + mVideoPathList.get(3).getDuration()) {
                    // A time of 10000 lies above 9000 and at most 12000.
                    ConfigUtils.sCurrentVideoPointIndex = 3;
                    // 10000 - 9000 = 1000 into the fourth segment.
                    ConfigUtils.sCurrentVideoPointTime = sCurrentVideoPointTime - mVideoPathList.get(0).getDuration() - mVideoPathList.get(1).getDuration() - mVideoPathList.get(2).getDuration();
                }
                else if (mVideoPathList.get(0).getDuration() + mVideoPathList.get(1).getDuration() + mVideoPathList.get(2).getDuration() + mVideoPathList.get(3).getDuration() < sCurrentVideoPointTime && sCurrentVideoPointTime <= mVideoPathList.get(0).getDuration() + mVideoPathList.get(1).getDuration() + mVideoPathList.get(2).getDuration() + mVideoPathList.get(3).getDuration() + mVideoPathList.get(4).getDuration()) {
                    ConfigUtils.sCurrentVideoPointIndex = 4;
                    // A time of 12500 falls in the fifth segment at 12500 - 12000 = 500.
                    ConfigUtils.sCurrentVideoPointTime = sCurrentVideoPointTime - mVideoPathList.get(0).getDuration() - mVideoPathList.get(1).getDuration() - mVideoPathList.get(2).getDuration() - mVideoPathList.get(3).getDuration();
                }
                else if (mVideoPathList.get(0).getDuration() + mVideoPathList.get(1).getDuration() + mVideoPathList.get(2).getDuration() + mVideoPathList.get(3).getDuration() + mVideoPathList.get(4).getDuration() < sCurrentVideoPointTime && sCurrentVideoPointTime <= mVideoPathList.get(0).getDuration() + mVideoPathList.get(1).getDuration() + mVideoPathList.get(2).getDuration() + mVideoPathList.get(3).getDuration() + mVideoPathList.get(4).getDuration() + mVideoPathList.get(5).getDuration()) {
                    ConfigUtils.sCurrentVideoPointIndex = 5;
                    // A time of 16000 falls above 15000 and at most 18000, giving an offset of
                    // 1000 in the sixth segment.
                    ConfigUtils.sCurrentVideoPointTime = sCurrentVideoPointTime - mVideoPathList.get(0).getDuration() - mVideoPathList.get(1).getDuration() - mVideoPathList.get(2).getDuration() - mVideoPathList.get(3).getDuration() - mVideoPathList.get(4).getDuration();
                }
                else if (mVideoPathList.get(0).getDuration() + mVideoPathList.get(1).getDuration() + mVideoPathList.get(2).getDuration() + mVideoPathList.get(3).getDuration() + mVideoPathList.get(4).getDuration() + mVideoPathList.get(5).getDuration() < sCurrentVideoPointTime && sCurrentVideoPointTime <= mVideoPathList.get(0).getDuration() + mVideoPathList.get(1).getDuration() + mVideoPathList.get(2).getDuration() + mVideoPathList.get(3).getDuration() + mVideoPathList.get(4).getDuration() + mVideoPathList.get(5).getDuration() + mVideoPathList.get(6).getDuration()) {
                    // The seventh segment's range ends at the total of 21000. Any time past that
                    // matches no test, and the fields keep their earlier values.
                    ConfigUtils.sCurrentVideoPointIndex = 6;
                    // A time of 20000 gives 20000 - 18000 = 2000 into the seventh segment.
                    ConfigUtils.sCurrentVideoPointTime = sCurrentVideoPointTime - mVideoPathList.get(0).getDuration() - mVideoPathList.get(1).getDuration() - mVideoPathList.get(2).getDuration() - mVideoPathList.get(3).getDuration() - mVideoPathList.get(4).getDuration() - mVideoPathList.get(5).getDuration();
                }
            }
            else if (mVideoPathList.size() == 8) {
                // Eight segments of 1000 end at each thousand up to 8000. The earliest test that
                // holds decides the index.
                if (sCurrentVideoPointTime <= mVideoPathList.get(0).getDuration()) {
                    ConfigUtils.sCurrentVideoPointIndex = 0;
                    ConfigUtils.sCurrentVideoPointTime = sCurrentVideoPointTime;
                }
                else if (mVideoPathList.get(0).getDuration() < sCurrentVideoPointTime && sCurrentVideoPointTime <= mVideoPathList.get(0).getDuration() + mVideoPathList.get(1).getDuration()) {
                    ConfigUtils.sCurrentVideoPointIndex = 1;
                    ConfigUtils.sCurrentVideoPointTime = sCurrentVideoPointTime - mVideoPathList.get(0).getDuration();
                }
                else if (mVideoPathList.get(0).getDuration() + mVideoPathList.get(1).getDuration() < sCurrentVideoPointTime && sCurrentVideoPointTime <= mVideoPathList.get(0).getDuration() + mVideoPathList.get(1).getDuration() + mVideoPathList.get(2).getDuration()) {
                    ConfigUtils.sCurrentVideoPointIndex = 2;
                    ConfigUtils.sCurrentVideoPointTime = sCurrentVideoPointTime - mVideoPathList.get(0).getDuration() - mVideoPathList.get(1).getDuration();
                }
                else if (mVideoPathList.get(0).getDuration() + mVideoPathList.get(1).getDuration() + mVideoPathList.get(2).getDuration() < sCurrentVideoPointTime && sCurrentVideoPointTime <= mVideoPathList.get(0).getDuration() + mVideoPathList.get(1).getDuration() + mVideoPathList.get(2).getDuration() + mVideoPathList.get(3).getDuration()) {
                    // A time of 3500 falls above 3000 and at most 4000.
                    ConfigUtils.sCurrentVideoPointIndex = 3;
                    // 3500 - 3000 = 500 into the fourth segment.
                    ConfigUtils.sCurrentVideoPointTime = sCurrentVideoPointTime - mVideoPathList.get(0).getDuration() - mVideoPathList.get(1).getDuration() - mVideoPathList.get(2).getDuration();
                }
                else if (mVideoPathList.get(0).getDuration() + mVideoPathList.get(1).getDuration() + mVideoPathList.get(2).getDuration() + mVideoPathList.get(3).getDuration() < sCurrentVideoPointTime && sCurrentVideoPointTime <= mVideoPathList.get(0).getDuration() + mVideoPathList.get(1).getDuration() + mVideoPathList.get(2).getDuration() + mVideoPathList.get(3).getDuration() + mVideoPathList.get(4).getDuration()) {
                    ConfigUtils.sCurrentVideoPointIndex = 4;
                    ConfigUtils.sCurrentVideoPointTime = sCurrentVideoPointTime - mVideoPathList.get(0).getDuration() - mVideoPathList.get(1).getDuration() - mVideoPathList.get(2).getDuration() - mVideoPathList.get(3).getDuration();
                }
                else if (mVideoPathList.get(0).getDuration() + mVideoPathList.get(1).getDuration() + mVideoPathList.get(2).getDuration() + mVideoPathList.get(3).getDuration() + mVideoPathList.get(4).getDuration() < sCurrentVideoPointTime && sCurrentVideoPointTime <= mVideoPathList.get(0).getDuration() + mVideoPathList.get(1).getDuration() + mVideoPathList.get(2).getDuration() + mVideoPathList.get(3).getDuration() + mVideoPathList.get(4).getDuration() + mVideoPathList.get(5).getDuration()) {
                    ConfigUtils.sCurrentVideoPointIndex = 5;
                    ConfigUtils.sCurrentVideoPointTime = sCurrentVideoPointTime - mVideoPathList.get(0).getDuration() - mVideoPathList.get(1).getDuration() - mVideoPathList.get(2).getDuration() - mVideoPathList.get(3).getDuration() - mVideoPathList.get(4).getDuration();
                }
                else if (mVideoPathList.get(0).getDuration() + mVideoPathList.get(1).getDuration() + mVideoPathList.get(2).getDuration() + mVideoPathList.get(3).getDuration() + mVideoPathList.get(4).getDuration() + mVideoPathList.get(5).getDuration() < sCurrentVideoPointTime && sCurrentVideoPointTime <= mVideoPathList.get(0).getDuration() + mVideoPathList.get(1).getDuration() + mVideoPathList.get(2).getDuration() + mVideoPathList.get(3).getDuration() + mVideoPathList.get(4).getDuration() + mVideoPathList.get(5).getDuration() + mVideoPathList.get(6).getDuration()) {
                    ConfigUtils.sCurrentVideoPointIndex = 6;
                    ConfigUtils.sCurrentVideoPointTime = sCurrentVideoPointTime - mVideoPathList.get(0).getDuration() - mVideoPathList.get(1).getDuration() - mVideoPathList.get(2).getDuration() - mVideoPathList.get(3).getDuration() - mVideoPathList.get(4).getDuration() - mVideoPathList.get(5).getDuration();
                }
                else if (mVideoPathList.get(0).getDuration() + mVideoPathList.get(1).getDuration() + mVideoPathList.get(2).getDuration() + mVideoPathList.get(3).getDuration() + mVideoPathList.get(4).getDuration() + mVideoPathList.get(5).getDuration() + mVideoPathList.get(6).getDuration() < sCurrentVideoPointTime && sCurrentVideoPointTime <= mVideoPathList.get(0).getDuration() + mVideoPathList.get(1).getDuration() + mVideoPathList.get(2).getDuration() + mVideoPathList.get(3).getDuration() + mVideoPathList.get(4).getDuration() + mVideoPathList.get(5).getDuration() + mVideoPathList.get(6).getDuration() + mVideoPathList.get(7).getDuration()) {
                    // A time of exactly 8000, the total, picks this branch. Any larger time leaves
                    // the fields as they were.
                    ConfigUtils.sCurrentVideoPointIndex = 7;
                    // 8000 - 7000 = 1000, the full length of the eighth segment.
                    ConfigUtils.sCurrentVideoPointTime = sCurrentVideoPointTime - mVideoPathList.get(0).getDuration() - mVideoPathList.get(1).getDuration() - mVideoPathList.get(2).getDuration() - mVideoPathList.get(3).getDuration() - mVideoPathList.get(4).getDuration() - mVideoPathList.get(5).getDuration() - mVideoPathList.get(6).getDuration();
                }
            }
            else if (mVideoPathList.size() == 9) {
                // Nine segments of 1000, 2000 and so on up to 9000 end at 1000, 3000, 6000, 10000,
                // 15000, 21000, 28000, 36000 and 45000.
                if (sCurrentVideoPointTime <= mVideoPathList.get(0).getDuration()) {
                    ConfigUtils.sCurrentVideoPointIndex = 0;
                    ConfigUtils.sCurrentVideoPointTime = sCurrentVideoPointTime;
                }
                else if (mVideoPathList.get(0).getDuration() < sCurrentVideoPointTime && sCurrentVideoPointTime <= mVideoPathList.get(0).getDuration() + mVideoPathList.get(1).getDuration()) {
                    ConfigUtils.sCurrentVideoPointIndex = 1;
                    ConfigUtils.sCurrentVideoPointTime = sCurrentVideoPointTime - mVideoPathList.get(0).getDuration();
                }
                else if (mVideoPathList.get(0).getDuration() + mVideoPathList.get(1).getDuration() < sCurrentVideoPointTime && sCurrentVideoPointTime <= mVideoPathList.get(0).getDuration() + mVideoPathList.get(1).getDuration() + mVideoPathList.get(2).getDuration()) {
                    ConfigUtils.sCurrentVideoPointIndex = 2;
                    ConfigUtils.sCurrentVideoPointTime = sCurrentVideoPointTime - mVideoPathList.get(0).getDuration() - mVideoPathList.get(1).getDuration();
                }
                else if (mVideoPathList.get(0).getDuration() + mVideoPathList.get(1).getDuration() + mVideoPathList.get(2).getDuration() < sCurrentVideoPointTime && sCurrentVideoPointTime <= mVideoPathList.get(0).getDuration() + mVideoPathList.get(1).getDuration() + mVideoPathList.get(2).getDuration() + mVideoPathList.get(3).getDuration()) {
                    ConfigUtils.sCurrentVideoPointIndex = 3;
                    ConfigUtils.sCurrentVideoPointTime = sCurrentVideoPointTime - mVideoPathList.get(0).getDuration() - mVideoPathList.get(1).getDuration() - mVideoPathList.get(2).getDuration();
                }
                else if (mVideoPathList.get(0).getDuration() + mVideoPathList.get(1).getDuration() + mVideoPathList.get(2).getDuration() + mVideoPathList.get(3).getDuration() < sCurrentVideoPointTime && sCurrentVideoPointTime <= mVideoPathList.get(0).getDuration() + mVideoPathList.get(1).getDuration() + mVideoPathList.get(2).getDuration() + mVideoPathList.get(3).getDuration() + mVideoPathList.get(4).getDuration()) {
                    // A time of 12000 lies above 10000 and at most 15000.
                    ConfigUtils.sCurrentVideoPointIndex = 4;
                    // 12000 - 1000 - 2000 - 3000 - 4000 = 2000 into the fifth segment.
                    ConfigUtils.sCurrentVideoPointTime = sCurrentVideoPointTime - mVideoPathList.get(0).getDuration() - mVideoPathList.get(1).getDuration() - mVideoPathList.get(2).getDuration() - mVideoPathList.get(3).getDuration();
                }
                else if (mVideoPathList.get(0).getDuration() + mVideoPathList.get(1).getDuration() + mVideoPathList.get(2).getDuration() + mVideoPathList.get(3).getDuration() + mVideoPathList.get(4).getDuration() < sCurrentVideoPointTime && sCurrentVideoPointTime <= mVideoPathList.get(0).getDuration() + mVideoPathList.get(1).getDuration() + mVideoPathList.get(2).getDuration() + mVideoPathList.get(3).getDuration() + mVideoPathList.get(4).getDuration() + mVideoPathList.get(5).getDuration()) {
                    // A time of 21000 is the end of the sixth segment and is kept here.
                    ConfigUtils.sCurrentVideoPointIndex = 5;
                    // 21000 - 15000 = 6000, the whole sixth duration.
                    ConfigUtils.sCurrentVideoPointTime = sCurrentVideoPointTime - mVideoPathList.get(0).getDuration() - mVideoPathList.get(1).getDuration() - mVideoPathList.get(2).getDuration() - mVideoPathList.get(3).getDuration() - mVideoPathList.get(4).getDuration();
                }
                else if (mVideoPathList.get(0).getDuration() + mVideoPathList.get(1).getDuration() + mVideoPathList.get(2).getDuration() + mVideoPathList.get(3).getDuration() + mVideoPathList.get(4).getDuration() + mVideoPathList.get(5).getDuration() < sCurrentVideoPointTime && sCurrentVideoPointTime <= mVideoPathList.get(0).getDuration() + mVideoPathList.get(1).getDuration() + mVideoPathList.get(2).getDuration() + mVideoPathList.get(3).getDuration() + mVideoPathList.get(4).getDuration() + mVideoPathList.get(5).getDuration() + mVideoPathList.get(6).getDuration()) {
                    ConfigUtils.sCurrentVideoPointIndex = 6;
                    ConfigUtils.sCurrentVideoPointTime = sCurrentVideoPointTime - mVideoPathList.get(0).getDuration() - mVideoPathList.get(1).getDuration() - mVideoPathList.get(2).getDuration() - mVideoPathList.get(3).getDuration() - mVideoPathList.get(4).getDuration() - mVideoPathList.get(5).getDuration();
                }
                else if (mVideoPathList.get(0).getDuration() + mVideoPathList.get(1).getDuration() + mVideoPathList.get(2).getDuration() + mVideoPathList.get(3).getDuration() + mVideoPathList.get(4).getDuration() + mVideoPathList.get(5).getDuration() + mVideoPathList.get(6).getDuration() < sCurrentVideoPointTime && sCurrentVideoPointTime <= mVideoPathList.get(0).getDuration() + mVideoPathList.get(1).getDuration() + mVideoPathList.get(2).getDuration() + mVideoPathList.get(3).getDuration() + mVideoPathList.get(4).getDuration() + mVideoPathList.get(5).getDuration() + mVideoPathList.get(6).getDuration() + mVideoPathList.get(7).getDuration()) {
                    ConfigUtils.sCurrentVideoPointIndex = 7;
                    ConfigUtils.sCurrentVideoPointTime = sCurrentVideoPointTime - mVideoPathList.get(0).getDuration() - mVideoPathList.get(1).getDuration() - mVideoPathList.get(2).getDuration() - mVideoPathList.get(3).getDuration() - mVideoPathList.get(4).getDuration() - mVideoPathList.get(5).getDuration() - mVideoPathList.get(6).getDuration();
                }
                else if (mVideoPathList.get(0).getDuration() + mVideoPathList.get(1).getDuration() + mVideoPathList.get(2).getDuration() + mVideoPathList.get(3).getDuration() + mVideoPathList.get(4).getDuration() + mVideoPathList.get(5).getDuration() + mVideoPathList.get(6).getDuration() + mVideoPathList.get(7).getDuration() < sCurrentVideoPointTime && sCurrentVideoPointTime <= mVideoPathList.get(0).getDuration() + mVideoPathList.get(1).getDuration() + mVideoPathList.get(2).getDuration() + mVideoPathList.get(3).getDuration() + mVideoPathList.get(4).getDuration() + mVideoPathList.get(5).getDuration() + mVideoPathList.get(6).getDuration() + mVideoPathList.get(7).getDuration() + mVideoPathList.get(8).getDuration()) {
                    // The ninth segment covers times above 36000 up to the total of 45000.
                    ConfigUtils.sCurrentVideoPointIndex = 8;
                    // A time of 40000 gives 40000 - 36000 = 4000 into the ninth segment.
                    ConfigUtils.sCurrentVideoPointTime = sCurrentVideoPointTime - mVideoPathList.get(0).getDuration() - mVideoPathList.get(1).getDuration() - mVideoPathList.get(2).getDuration() - mVideoPathList.get(3).getDuration() - mVideoPathList.get(4).getDuration() - mVideoPathList.get(5).getDuration() - mVideoPathList.get(6).getDuration() - mVideoPathList.get(7).getDuration();
                }
            }
            else if (mVideoPathList.size() == 10) {
                // Ten segments of 2500 end at multiples of 2500, with a total of 25000.
                if (sCurrentVideoPointTime <= mVideoPathList.get(0).getDuration()) {
                    ConfigUtils.sCurrentVideoPointIndex = 0;
                    ConfigUtils.sCurrentVideoPointTime = sCurrentVideoPointTime;
                }
                else if (mVideoPathList.get(0).getDuration() < sCurrentVideoPointTime && sCurrentVideoPointTime <= mVideoPathList.get(0).getDuration() + mVideoPathList.get(1).getDuration()) {
                    ConfigUtils.sCurrentVideoPointIndex = 1;
                    ConfigUtils.sCurrentVideoPointTime = sCurrentVideoPointTime - mVideoPathList.get(0).getDuration();
                }
                else if (mVideoPathList.get(0).getDuration() + mVideoPathList.get(1).getDuration() < sCurrentVideoPointTime && sCurrentVideoPointTime <= mVideoPathList.get(0).getDuration() + mVideoPathList.get(1).getDuration() + mVideoPathList.get(2).getDuration()) {
                    ConfigUtils.sCurrentVideoPointIndex = 2;
                    ConfigUtils.sCurrentVideoPointTime = sCurrentVideoPointTime - mVideoPathList.get(0).getDuration() - mVideoPathList.get(1).getDuration();
                }
                else if (mVideoPathList.get(0).getDuration() + mVideoPathList.get(1).getDuration() + mVideoPathList.get(2).getDuration() < sCurrentVideoPointTime && sCurrentVideoPointTime <= mVideoPathList.get(0).getDuration() + mVideoPathList.get(1).getDuration() + mVideoPathList.get(2).getDuration() + mVideoPathList.get(3).getDuration()) {
                    ConfigUtils.sCurrentVideoPointIndex = 3;
                    ConfigUtils.sCurrentVideoPointTime = sCurrentVideoPointTime - mVideoPathList.get(0).getDuration() - mVideoPathList.get(1).getDuration() - mVideoPathList.get(2).getDuration();
                }
                else if (mVideoPathList.get(0).getDuration() + mVideoPathList.get(1).getDuration() + mVideoPathList.get(2).getDuration() + mVideoPathList.get(3).getDuration() < sCurrentVideoPointTime && sCurrentVideoPointTime <= mVideoPathList.get(0).getDuration() + mVideoPathList.get(1).getDuration() + mVideoPathList.get(2).getDuration() + mVideoPathList.get(3).getDuration() + mVideoPathList.get(4).getDuration()) {
                    ConfigUtils.sCurrentVideoPointIndex = 4;
                    ConfigUtils.sCurrentVideoPointTime = sCurrentVideoPointTime - mVideoPathList.get(0).getDuration() - mVideoPathList.get(1).getDuration() - mVideoPathList.get(2).getDuration() - mVideoPathList.get(3).getDuration();
                }
                else if (mVideoPathList.get(0).getDuration() + mVideoPathList.get(1).getDuration() + mVideoPathList.get(2).getDuration() + mVideoPathList.get(3).getDuration() + mVideoPathList.get(4).getDuration() < sCurrentVideoPointTime && sCurrentVideoPointTime <= mVideoPathList.get(0).getDuration() + mVideoPathList.get(1).getDuration() + mVideoPathList.get(2).getDuration() + mVideoPathList.get(3).getDuration() + mVideoPathList.get(4).getDuration() + mVideoPathList.get(5).getDuration()) {
                    // A time of 13000 lies above 12500 and at most 15000.
                    ConfigUtils.sCurrentVideoPointIndex = 5;
                    // 13000 - 12500 = 500 into the sixth segment.
                    ConfigUtils.sCurrentVideoPointTime = sCurrentVideoPointTime - mVideoPathList.get(0).getDuration() - mVideoPathList.get(1).getDuration() - mVideoPathList.get(2).getDuration() - mVideoPathList.get(3).getDuration() - mVideoPathList.get(4).getDuration();
                }
                else if (mVideoPathList.get(0).getDuration() + mVideoPathList.get(1).getDuration() + mVideoPathList.get(2).getDuration() + mVideoPathList.get(3).getDuration() + mVideoPathList.get(4).getDuration() + mVideoPathList.get(5).getDuration() < sCurrentVideoPointTime && sCurrentVideoPointTime <= mVideoPathList.get(0).getDuration() + mVideoPathList.get(1).getDuration() + mVideoPathList.get(2).getDuration() + mVideoPathList.get(3).getDuration() + mVideoPathList.get(4).getDuration() + mVideoPathList.get(5).getDuration() + mVideoPathList.get(6).getDuration()) {
                    ConfigUtils.sCurrentVideoPointIndex = 6;
                    ConfigUtils.sCurrentVideoPointTime = sCurrentVideoPointTime - mVideoPathList.get(0).getDuration() - mVideoPathList.get(1).getDuration() - mVideoPathList.get(2).getDuration() - mVideoPathList.get(3).getDuration() - mVideoPathList.get(4).getDuration() - mVideoPathList.get(5).getDuration();
                }
                else if (mVideoPathList.get(0).getDuration() + mVideoPathList.get(1).getDuration() + mVideoPathList.get(2).getDuration() + mVideoPathList.get(3).getDuration() + mVideoPathList.get(4).getDuration() + mVideoPathList.get(5).getDuration() + mVideoPathList.get(6).getDuration() < sCurrentVideoPointTime && sCurrentVideoPointTime <= mVideoPathList.get(0).getDuration() + mVideoPathList.get(1).getDuration() + mVideoPathList.get(2).getDuration() + mVideoPathList.get(3).getDuration() + mVideoPathList.get(4).getDuration() + mVideoPathList.get(5).getDuration() + mVideoPathList.get(6).getDuration() + mVideoPathList.get(7).getDuration()) {
                    ConfigUtils.sCurrentVideoPointIndex = 7;
                    ConfigUtils.sCurrentVideoPointTime = sCurrentVideoPointTime - mVideoPathList.get(0).getDuration() - mVideoPathList.get(1).getDuration() - mVideoPathList.get(2).getDuration() - mVideoPathList.get(3).getDuration() - mVideoPathList.get(4).getDuration() - mVideoPathList.get(5).getDuration() - mVideoPathList.get(6).getDuration();
                }
                else if (mVideoPathList.get(0).getDuration() + mVideoPathList.get(1).getDuration() + mVideoPathList.get(2).getDuration() + mVideoPathList.get(3).getDuration() + mVideoPathList.get(4).getDuration() + mVideoPathList.get(5).getDuration() + mVideoPathList.get(6).getDuration() + mVideoPathList.get(7).getDuration() < sCurrentVideoPointTime && sCurrentVideoPointTime <= mVideoPathList.get(0).getDuration() + mVideoPathList.get(1).getDuration() + mVideoPathList.get(2).getDuration() + mVideoPathList.get(3).getDuration() + mVideoPathList.get(4).getDuration() + mVideoPathList.get(5).getDuration() + mVideoPathList.get(6).getDuration() + mVideoPathList.get(7).getDuration() + mVideoPathList.get(8).getDuration()) {
                    ConfigUtils.sCurrentVideoPointIndex = 8;
                    ConfigUtils.sCurrentVideoPointTime = sCurrentVideoPointTime - mVideoPathList.get(0).getDuration() - mVideoPathList.get(1).getDuration() - mVideoPathList.get(2).getDuration() - mVideoPathList.get(3).getDuration() - mVideoPathList.get(4).getDuration() - mVideoPathList.get(5).getDuration() - mVideoPathList.get(6).getDuration() - mVideoPathList.get(7).getDuration();
                }
                else if (mVideoPathList.get(0).getDuration() + mVideoPathList.get(1).getDuration() + mVideoPathList.get(2).getDuration() + mVideoPathList.get(3).getDuration() + mVideoPathList.get(4).getDuration() + mVideoPathList.get(5).getDuration() + mVideoPathList.get(6).getDuration() + mVideoPathList.get(7).getDuration() + mVideoPathList.get(8).getDuration() < sCurrentVideoPointTime && sCurrentVideoPointTime <= mVideoPathList.get(0).getDuration() + mVideoPathList.get(1).getDuration() + mVideoPathList.get(2).getDuration() + mVideoPathList.get(3).getDuration() + mVideoPathList.get(4).getDuration() + mVideoPathList.get(5).getDuration() + mVideoPathList.get(6).getDuration() + mVideoPathList.get(7).getDuration() + mVideoPathList.get(8).getDuration() + mVideoPathList.get(9).getDuration()) {
                    // The tenth segment covers times above 22500 up to 25000.
                    ConfigUtils.sCurrentVideoPointIndex = 9;
                    // A time of 23000 gives 23000 - 22500 = 500.
                    ConfigUtils.sCurrentVideoPointTime = sCurrentVideoPointTime - mVideoPathList.get(0).getDuration() - mVideoPathList.get(1).getDuration() - mVideoPathList.get(2).getDuration() - mVideoPathList.get(3).getDuration() - mVideoPathList.get(4).getDuration() - mVideoPathList.get(5).getDuration() - mVideoPathList.get(6).getDuration() - mVideoPathList.get(7).getDuration() - mVideoPathList.get(8).getDuration();
                }
            }
            else if (mVideoPathList.size() == 11) {
                // Eleven segments of 1000 end at each thousand up to 11000.
                if (sCurrentVideoPointTime <= mVideoPathList.get(0).getDuration()) {
                    ConfigUtils.sCurrentVideoPointIndex = 0;
                    ConfigUtils.sCurrentVideoPointTime = sCurrentVideoPointTime;
                }
                else if (mVideoPathList.get(0).getDuration() < sCurrentVideoPointTime && sCurrentVideoPointTime <= mVideoPathList.get(0).getDuration() + mVideoPathList.get(1).getDuration()) {
                    ConfigUtils.sCurrentVideoPointIndex = 1;
                    ConfigUtils.sCurrentVideoPointTime = sCurrentVideoPointTime - mVideoPathList.get(0).getDuration();
                }
                else if (mVideoPathList.get(0).getDuration() + mVideoPathList.get(1).getDuration() < sCurrentVideoPointTime && sCurrentVideoPointTime <= mVideoPathList.get(0).getDuration() + mVideoPathList.get(1).getDuration() + mVideoPathList.get(2).getDuration()) {
                    ConfigUtils.sCurrentVideoPointIndex = 2;
                    ConfigUtils.sCurrentVideoPointTime = sCurrentVideoPointTime - mVideoPathList.get(0).getDuration() - mVideoPathList.get(1).getDuration();
                }
                else if (mVideoPathList.get(0).getDuration() + mVideoPathList.get(1).getDuration() + mVideoPathList.get(2).getDuration() < sCurrentVideoPointTime && sCurrentVideoPointTime <= mVideoPathList.get(0).getDuration() + mVideoPathList.get(1).getDuration() + mVideoPathList.get(2).getDuration() + mVideoPathList.get(3).getDuration()) {
                    ConfigUtils.sCurrentVideoPointIndex = 3;
                    ConfigUtils.sCurrentVideoPointTime = sCurrentVideoPointTime - mVideoPathList.get(0).getDuration() - mVideoPathList.get(1).getDuration() - mVideoPathList.get(2).getDuration();
                }
                else if (mVideoPathList.get(0).getDuration() + mVideoPathList.get(1).getDuration() + mVideoPathList.get(2).getDuration() + mVideoPathList.get(3).getDuration() < sCurrentVideoPointTime && sCurrentVideoPointTime <= mVideoPathList.get(0).getDuration() + mVideoPathList.get(1).getDuration() + mVideoPathList.get(2).getDuration() + mVideoPathList.get(3).getDuration() + mVideoPathList.get(4).getDuration()) {
                    ConfigUtils.sCurrentVideoPointIndex = 4;
                    ConfigUtils.sCurrentVideoPointTime = sCurrentVideoPointTime - mVideoPathList.get(0).getDuration() - mVideoPathList.get(1).getDuration() - mVideoPathList.get(2).getDuration() - mVideoPathList.get(3).getDuration();
                }
                else if (mVideoPathList.get(0).getDuration() + mVideoPathList.get(1).getDuration() + mVideoPathList.get(2).getDuration() + mVideoPathList.get(3).getDuration() + mVideoPathList.get(4).getDuration() < sCurrentVideoPointTime && sCurrentVideoPointTime <= mVideoPathList.get(0).getDuration() + mVideoPathList.get(1).getDuration() + mVideoPathList.get(2).getDuration() + mVideoPathList.get(3).getDuration() + mVideoPathList.get(4).getDuration() + mVideoPathList.get(5).getDuration()) {
                    // A time of 5999 lies above 5000 and at most 6000.
                    ConfigUtils.sCurrentVideoPointIndex = 5;
                    // 5999 - 5000 = 999, one step short of the sixth segment's end.
                    ConfigUtils.sCurrentVideoPointTime = sCurrentVideoPointTime - mVideoPathList.get(0).getDuration() - mVideoPathList.get(1).getDuration() - mVideoPathList.get(2).getDuration() - mVideoPathList.get(3).getDuration() - mVideoPathList.get(4).getDuration();
                }
                else if (mVideoPathList.get(0).getDuration() + mVideoPathList.get(1).getDuration() + mVideoPathList.get(2).getDuration() + mVideoPathList.get(3).getDuration() + mVideoPathList.get(4).getDuration() + mVideoPathList.get(5).getDuration() < sCurrentVideoPointTime && sCurrentVideoPointTime <= mVideoPathList.get(0).getDuration() + mVideoPathList.get(1).getDuration() + mVideoPathList.get(2).getDuration() + mVideoPathList.get(3).getDuration() + mVideoPathList.get(4).getDuration() + mVideoPathList.get(5).getDuration() + mVideoPathList.get(6).getDuration()) {
                    ConfigUtils.sCurrentVideoPointIndex = 6;
                    ConfigUtils.sCurrentVideoPointTime = sCurrentVideoPointTime - mVideoPathList.get(0).getDuration() - mVideoPathList.get(1).getDuration() - mVideoPathList.get(2).getDuration() - mVideoPathList.get(3).getDuration() - mVideoPathList.get(4).getDuration() - mVideoPathList.get(5).getDuration();
                }
                else if (mVideoPathList.get(0).getDuration() + mVideoPathList.get(1).getDuration() + mVideoPathList.get(2).getDuration() + mVideoPathList.get(3).getDuration() + mVideoPathList.get(4).getDuration() + mVideoPathList.get(5).getDuration() + mVideoPathList.get(6).getDuration() < sCurrentVideoPointTime && sCurrentVideoPointTime <= mVideoPathList.get(0).getDuration() + mVideoPathList.get(1).getDuration() + mVideoPathList.get(2).getDuration() + mVideoPathList.get(3).getDuration() + mVideoPathList.get(4).getDuration() + mVideoPathList.get(5).getDuration() + mVideoPathList.get(6).getDuration() + mVideoPathList.get(7).getDuration()) {
                    ConfigUtils.sCurrentVideoPointIndex = 7;
                    ConfigUtils.sCurrentVideoPointTime = sCurrentVideoPointTime - mVideoPathList.get(0).getDuration() - mVideoPathList.get(1).getDuration() - mVideoPathList.get(2).getDuration() - mVideoPathList.get(3).getDuration() - mVideoPathList.get(4).getDuration() - mVideoPathList.get(5).getDuration() - mVideoPathList.get(6).getDuration();
                }
                else if (mVideoPathList.get(0).getDuration() + mVideoPathList.get(1).getDuration() + mVideoPathList.get(2).getDuration() + mVideoPathList.get(3).getDuration() + mVideoPathList.get(4).getDuration() + mVideoPathList.get(5).getDuration() + mVideoPathList.get(6).getDuration() + mVideoPathList.get(7).getDuration() < sCurrentVideoPointTime && sCurrentVideoPointTime <= mVideoPathList.get(0).getDuration() + mVideoPathList.get(1).getDuration() + mVideoPathList.get(2).getDuration() + mVideoPathList.get(3).getDuration() + mVideoPathList.get(4).getDuration() + mVideoPathList.get(5).getDuration() + mVideoPathList.get(6).getDuration() + mVideoPathList.get(7).getDuration() + mVideoPathList.get(8).getDuration()) {
                    ConfigUtils.sCurrentVideoPointIndex = 8;
                    ConfigUtils.sCurrentVideoPointTime = sCurrentVideoPointTime - mVideoPathList.get(0).getDuration() - mVideoPathList.get(1).getDuration() - mVideoPathList.get(2).getDuration() - mVideoPathList.get(3).getDuration() - mVideoPathList.get(4).getDuration() - mVideoPathList.get(5).getDuration() - mVideoPathList.get(6).getDuration() - mVideoPathList.get(7).getDuration();
                }
                else if (mVideoPathList.get(0).getDuration() + mVideoPathList.get(1).getDuration() + mVideoPathList.get(2).getDuration() + mVideoPathList.get(3).getDuration() + mVideoPathList.get(4).getDuration() + mVideoPathList.get(5).getDuration() + mVideoPathList.get(6).getDuration() + mVideoPathList.get(7).getDuration() + mVideoPathList.get(8).getDuration() < sCurrentVideoPointTime && sCurrentVideoPointTime <= mVideoPathList.get(0).getDuration() + mVideoPathList.get(1).getDuration() + mVideoPathList.get(2).getDuration() + mVideoPathList.get(3).getDuration() + mVideoPathList.get(4).getDuration() + mVideoPathList.get(5).getDuration() + mVideoPathList.get(6).getDuration() + mVideoPathList.get(7).getDuration() + mVideoPathList.get(8).getDuration() + mVideoPathList.get(9).getDuration()) {
                    ConfigUtils.sCurrentVideoPointIndex = 9;
                    ConfigUtils.sCurrentVideoPointTime = sCurrentVideoPointTime - mVideoPathList.get(0).getDuration() - mVideoPathList.get(1).getDuration() - mVideoPathList.get(2).getDuration() - mVideoPathList.get(3).getDuration() - mVideoPathList.get(4).getDuration() - mVideoPathList.get(5).getDuration() - mVideoPathList.get(6).getDuration() - mVideoPathList.get(7).getDuration() - mVideoPathList.get(8).getDuration();
                }
                else if (mVideoPathList.get(0).getDuration() + mVideoPathList.get(1).getDuration() + mVideoPathList.get(2).getDuration() + mVideoPathList.get(3).getDuration() + mVideoPathList.get(4).getDuration() + mVideoPathList.get(5).getDuration() + mVideoPathList.get(6).getDuration() + mVideoPathList.get(7).getDuration() + mVideoPathList.get(8).getDuration() + mVideoPathList.get(9).getDuration() < sCurrentVideoPointTime && sCurrentVideoPointTime <= mVideoPathList.get(0).getDuration() + mVideoPathList.get(1).getDuration() + mVideoPathList.get(2).getDuration() + mVideoPathList.get(3).getDuration() + mVideoPathList.get(4).getDuration() + mVideoPathList.get(5).getDuration() + mVideoPathList.get(6).getDuration() + mVideoPathList.get(7).getDuration() + mVideoPathList.get(8).getDuration() + mVideoPathList.get(9).getDuration() + mVideoPathList.get(10).getDuration()) {
                    // The eleventh segment covers times above 10000 up to 11000.
                    ConfigUtils.sCurrentVideoPointIndex = 10;
                    // A time of 10500 gives 10500 - 10000 = 500 into the eleventh segment.
                    ConfigUtils.sCurrentVideoPointTime = sCurrentVideoPointTime - mVideoPathList.get(0).getDuration() - mVideoPathList.get(1).getDuration() - mVideoPathList.get(2).getDuration() - mVideoPathList.get(3).getDuration() - mVideoPathList.get(4).getDuration() - mVideoPathList.get(5).getDuration() - mVideoPathList.get(6).getDuration() - mVideoPathList.get(7).getDuration() - mVideoPathList.get(8).getDuration() - mVideoPathList.get(9).getDuration();
                }
            }
            else if (mVideoPathList.size() == 12) {
                // Twelve segments is the largest size with its own branch. Longer lists go through
                // the loop below.
                if (sCurrentVideoPointTime <= mVideoPathList.get(0).getDuration()) {
                    // Twelve segments of 1200 end at multiples of 1200, with a total of 14400.
                    ConfigUtils.sCurrentVideoPointIndex = 0;
                    ConfigUtils.sCurrentVideoPointTime = sCurrentVideoPointTime;
                }
                else if (mVideoPathList.get(0).getDuration() < sCurrentVideoPointTime && sCurrentVideoPointTime <= mVideoPathList.get(0).getDuration() + mVideoPathList.get(1).getDuration()) {
                    ConfigUtils.sCurrentVideoPointIndex = 1;
                    ConfigUtils.sCurrentVideoPointTime = sCurrentVideoPointTime - mVideoPathList.get(0).getDuration();
                }
                else if (mVideoPathList.get(0).getDuration() + mVideoPathList.get(1).getDuration() < sCurrentVideoPointTime && sCurrentVideoPointTime <= mVideoPathList.get(0).getDuration() + mVideoPathList.get(1).getDuration() + mVideoPathList.get(2).getDuration()) {
                    ConfigUtils.sCurrentVideoPointIndex = 2;
                    ConfigUtils.sCurrentVideoPointTime = sCurrentVideoPointTime - mVideoPathList.get(0).getDuration() - mVideoPathList.get(1).getDuration();
                }
                else if (mVideoPathList.get(0).getDuration() + mVideoPathList.get(1).getDuration() + mVideoPathList.get(2).getDuration() < sCurrentVideoPointTime && sCurrentVideoPointTime <= mVideoPathList.get(0).getDuration() + mVideoPathList.get(1).getDuration() + mVideoPathList.get(2).getDuration() + mVideoPathList.get(3).getDuration()) {
                    ConfigUtils.sCurrentVideoPointIndex = 3;
                    ConfigUtils.sCurrentVideoPointTime = sCurrentVideoPointTime - mVideoPathList.get(0).getDuration() - mVideoPathList.get(1).getDuration() - mVideoPathList.get(2).getDuration();
                }
                else if (mVideoPathList.get(0).getDuration() + mVideoPathList.get(1).getDuration() + mVideoPathList.get(2).getDuration() + mVideoPathList.get(3).getDuration() < sCurrentVideoPointTime && sCurrentVideoPointTime <= mVideoPathList.get(0).getDuration() + mVideoPathList.get(1).getDuration() + mVideoPathList.get(2).getDuration() + mVideoPathList.get(3).getDuration() + mVideoPathList.get(4).getDuration()) {
                    ConfigUtils.sCurrentVideoPointIndex = 4;
                    ConfigUtils.sCurrentVideoPointTime = sCurrentVideoPointTime - mVideoPathList.get(0).getDuration() - mVideoPathList.get(1).getDuration() - mVideoPathList.get(2).getDuration() - mVideoPathList.get(3).getDuration();
                }
                else if (mVideoPathList.get(0).getDuration() + mVideoPathList.get(1).getDuration() + mVideoPathList.get(2).getDuration() + mVideoPathList.get(3).getDuration() + mVideoPathList.get(4).getDuration() < sCurrentVideoPointTime && sCurrentVideoPointTime <= mVideoPathList.get(0).getDuration() + mVideoPathList.get(1).getDuration() + mVideoPathList.get(2).getDuration() + mVideoPathList.get(3).getDuration() + mVideoPathList.get(4).getDuration() + mVideoPathList.get(5).getDuration()) {
                    ConfigUtils.sCurrentVideoPointIndex = 5;
                    ConfigUtils.sCurrentVideoPointTime = sCurrentVideoPointTime - mVideoPathList.get(0).getDuration() - mVideoPathList.get(1).getDuration() - mVideoPathList.get(2).getDuration() - mVideoPathList.get(3).getDuration() - mVideoPathList.get(4).getDuration();
                }
                else if (mVideoPathList.get(0).getDuration() + mVideoPathList.get(1).getDuration() + mVideoPathList.get(2).getDuration() + mVideoPathList.get(3).getDuration() + mVideoPathList.get(4).getDuration() + mVideoPathList.get(5).getDuration() < sCurrentVideoPointTime && sCurrentVideoPointTime <= mVideoPathList.get(0).getDuration() + mVideoPathList.get(1).getDuration() + mVideoPathList.get(2).getDuration() + mVideoPathList.get(3).getDuration() + mVideoPathList.get(4).getDuration() + mVideoPathList.get(5).getDuration() + mVideoPathList.get(6).getDuration()) {
                    // A time of 7500 lies above 7200 and at most 8400.
                    ConfigUtils.sCurrentVideoPointIndex = 6;
                    // 7500 - 7200 = 300 into the seventh segment.
                    ConfigUtils.sCurrentVideoPointTime = sCurrentVideoPointTime - mVideoPathList.get(0).getDuration() - mVideoPathList.get(1).getDuration() - mVideoPathList.get(2).getDuration() - mVideoPathList.get(3).getDuration() - mVideoPathList.get(4).getDuration() - mVideoPathList.get(5).getDuration();
                }
                else if (mVideoPathList.get(0).getDuration() + mVideoPathList.get(1).getDuration() + mVideoPathList.get(2).getDuration() + mVideoPathList.get(3).getDuration() + mVideoPathList.get(4).getDuration() + mVideoPathList.get(5).getDuration() + mVideoPathList.get(6).getDuration() < sCurrentVideoPointTime && sCurrentVideoPointTime <= mVideoPathList.get(0).getDuration() + mVideoPathList.get(1).getDuration() + mVideoPathList.get(2).getDuration() + mVideoPathList.get(3).getDuration() + mVideoPathList.get(4).getDuration() + mVideoPathList.get(5).getDuration() + mVideoPathList.get(6).getDuration() + mVideoPathList.get(7).getDuration()) {
                    ConfigUtils.sCurrentVideoPointIndex = 7;
                    ConfigUtils.sCurrentVideoPointTime = sCurrentVideoPointTime - mVideoPathList.get(0).getDuration() - mVideoPathList.get(1).getDuration() - mVideoPathList.get(2).getDuration() - mVideoPathList.get(3).getDuration() - mVideoPathList.get(4).getDuration() - mVideoPathList.get(5).getDuration() - mVideoPathList.get(6).getDuration();
                }
                else if (mVideoPathList.get(0).getDuration() + mVideoPathList.get(1).getDuration() + mVideoPathList.get(2).getDuration() + mVideoPathList.get(3).getDuration() + mVideoPathList.get(4).getDuration() + mVideoPathList.get(5).getDuration() + mVideoPathList.get(6).getDuration() + mVideoPathList.get(7).getDuration() < sCurrentVideoPointTime && sCurrentVideoPointTime <= mVideoPathList.get(0).getDuration() + mVideoPathList.get(1).getDuration() + mVideoPathList.get(2).getDuration() + mVideoPathList.get(3).getDuration() + mVideoPathList.get(4).getDuration() + mVideoPathList.get(5).getDuration() + mVideoPathList.get(6).getDuration() + mVideoPathList.get(7).getDuration() + mVideoPathList.get(8).getDuration()) {
                    ConfigUtils.sCurrentVideoPointIndex = 8;
                    ConfigUtils.sCurrentVideoPointTime = sCurrentVideoPointTime - mVideoPathList.get(0).getDuration() - mVideoPathList.get(1).getDuration() - mVideoPathList.get(2).getDuration() - mVideoPathList.get(3).getDuration() - mVideoPathList.get(4).getDuration() - mVideoPathList.get(5).getDuration() - mVideoPathList.get(6).getDuration() - mVideoPathList.get(7).getDuration();
                }
                else if (mVideoPathList.get(0).getDuration() + mVideoPathList.get(1).getDuration() + mVideoPathList.get(2).getDuration() + mVideoPathList.get(3).getDuration() + mVideoPathList.get(4).getDuration() + mVideoPathList.get(5).getDuration() + mVideoPathList.get(6).getDuration() + mVideoPathList.get(7).getDuration() + mVideoPathList.get(8).getDuration() < sCurrentVideoPointTime && sCurrentVideoPointTime <= mVideoPathList.get(0).getDuration() + mVideoPathList.get(1).getDuration() + mVideoPathList.get(2).getDuration() + mVideoPathList.get(3).getDuration() + mVideoPathList.get(4).getDuration() + mVideoPathList.get(5).getDuration() + mVideoPathList.get(6).getDuration() + mVideoPathList.get(7).getDuration() + mVideoPathList.get(8).getDuration() + mVideoPathList.get(9).getDuration()) {
                    ConfigUtils.sCurrentVideoPointIndex = 9;
                    ConfigUtils.sCurrentVideoPointTime = sCurrentVideoPointTime - mVideoPathList.get(0).getDuration() - mVideoPathList.get(1).getDuration() - mVideoPathList.get(2).getDuration() - mVideoPathList.get(3).getDuration() - mVideoPathList.get(4).getDuration() - mVideoPathList.get(5).getDuration() - mVideoPathList.get(6).getDuration() - mVideoPathList.get(7).getDuration() - mVideoPathList.get(8).getDuration();
                }
                else if (mVideoPathList.get(0).getDuration() + mVideoPathList.get(1).getDuration() + mVideoPathList.get(2).getDuration() + mVideoPathList.get(3).getDuration() + mVideoPathList.get(4).getDuration() + mVideoPathList.get(5).getDuration() + mVideoPathList.get(6).getDuration() + mVideoPathList.get(7).getDuration() + mVideoPathList.get(8).getDuration() + mVideoPathList.get(9).getDuration() < sCurrentVideoPointTime && sCurrentVideoPointTime <= mVideoPathList.get(0).getDuration() + mVideoPathList.get(1).getDuration() + mVideoPathList.get(2).getDuration() + mVideoPathList.get(3).getDuration() + mVideoPathList.get(4).getDuration() + mVideoPathList.get(5).getDuration() + mVideoPathList.get(6).getDuration() + mVideoPathList.get(7).getDuration() + mVideoPathList.get(8).getDuration() + mVideoPathList.get(9).getDuration() + mVideoPathList.get(10).getDuration()) {
                    ConfigUtils.sCurrentVideoPointIndex = 10;
                    ConfigUtils.sCurrentVideoPointTime = sCurrentVideoPointTime - mVideoPathList.get(0).getDuration() - mVideoPathList.get(1).getDuration() - mVideoPathList.get(2).getDuration() - mVideoPathList.get(3).getDuration() - mVideoPathList.get(4).getDuration() - mVideoPathList.get(5).getDuration() - mVideoPathList.get(6).getDuration() - mVideoPathList.get(7).getDuration() - mVideoPathList.get(8).getDuration() - mVideoPathList.get(9).getDuration();
                }
                else if (mVideoPathList.get(0).getDuration() + mVideoPathList.get(1).getDuration() + mVideoPathList.get(2).getDuration() + mVideoPathList.get(3).getDuration() + mVideoPathList.get(4).getDuration() + mVideoPathList.get(5).getDuration() + mVideoPathList.get(6).getDuration() + mVideoPathList.get(7).getDuration() + mVideoPathList.get(8).getDuration() + mVideoPathList.get(9).getDuration() + mVideoPathList.get(10).getDuration() < sCurrentVideoPointTime && sCurrentVideoPointTime <= mVideoPathList.get(0).getDuration() + mVideoPathList.get(1).getDuration() + mVideoPathList.get(2).getDuration() + mVideoPathList.get(3).getDuration() + mVideoPathList.get(4).getDuration() + mVideoPathList.get(5).getDuration() + mVideoPathList.get(6).getDuration() + mVideoPathList.get(7).getDuration() + mVideoPathList.get(8).getDuration() + mVideoPathList.get(9).getDuration() + mVideoPathList.get(10).getDuration() + mVideoPathList.get(11).getDuration()) {
                    // The twelfth segment covers times above 13200 up to 14400. Past that, nothing
                    // is written.
                    ConfigUtils.sCurrentVideoPointIndex = 11;
                    // A time of 14000 gives 14000 - 13200 = 800 into the twelfth segment.
                    ConfigUtils.sCurrentVideoPointTime = sCurrentVideoPointTime - mVideoPathList.get(0).getDuration() - mVideoPathList.get(1).getDuration() - mVideoPathList.get(2).getDuration() - mVideoPathList.get(3).getDuration() - mVideoPathList.get(4).getDuration() - mVideoPathList.get(5).getDuration() - mVideoPathList.get(6).getDuration() - mVideoPathList.get(7).getDuration() - mVideoPathList.get(8).getDuration() - mVideoPathList.get(9).getDuration() - mVideoPathList.get(10).getDuration();
                }
            }
            else {
                // Thirteen or more segments: the same rule, with the running sum of the earlier
                // segments' durations kept as the loop goes.
                long segmentStart = 0;
                // For a given list the loop yields the same index and offset as the written-out
                // tests do for their sizes. Its boundary rule and offset match theirs term for
                // term, but it runs only for thirteen segments or more.
                for (int i = 0; i < mVideoPathList.size(); i++) {
                    // Testing only the upper bound is enough. Each earlier test failed, so the
                    // time is already above segmentStart, except at i = 0, which also accepts zero
                    // and negative times as the written-out tests do. With thirteen segments of
                    // 1000, a time of 12500 first passes at i = 12, where 12500 <= 12000 + 1000.
                    if (sCurrentVideoPointTime <= segmentStart + mVideoPathList.get(i).getDuration()) {
                        // The first segment whose end is at or after the time wins, so a time
                        // equal to a boundary goes to the earlier segment.
                        ConfigUtils.sCurrentVideoPointIndex = i;
                        // segmentStart holds the sum of all earlier durations, so 12500 - 12000 =
                        // 500 in the example.
                        ConfigUtils.sCurrentVideoPointTime = sCurrentVideoPointTime - segmentStart;
                        // Without the break, later segments would also pass the test whenever
                        // their durations are not negative, and the last of them would overwrite
                        // the index and offset.
                        break;
                    }
                    // segmentStart grows only after segment i is passed, so it always equals the
                    // durations of segments 0 to i summed. If the loop ends without a break, the
                    // time is past the total and neither field is written.
                    segmentStart += mVideoPathList.get(i).getDuration();
                }
            }
        }
        else {
            // Reached for a list of one segment and for an empty list. Neither get nor getDuration
            // is called, so an empty list does not throw, and a single segment is not checked
            // against its duration: with one 5000 segment, a time of 9000 becomes index 0 with
            // offset 9000.
            ConfigUtils.sCurrentVideoPointIndex = 0;
            // The time passes through as it came, including zero and negative values.
            ConfigUtils.sCurrentVideoPointTime = sCurrentVideoPointTime;
        }
    }

}
