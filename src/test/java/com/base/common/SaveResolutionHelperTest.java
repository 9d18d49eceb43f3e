/*
 * Checks the helper's choices for two sizes and the round trip between a choice and its saved
 * string: the original choice is saved as the word Original, the others as their size, and
 * findSaveResolution maps either string back to the same object.
 */
package com.base.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.base.common.save.SaveOption;
import com.base.common.save.SaveResolution;
import com.base.common.utils.SaveResolutionHelper;
import com.video.editor.testing.HostMedia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;

/** The save-resolution choice offered for a picture, and the value a choice is saved as. */
@RunWith(RobolectricTestRunner.class)
public class SaveResolutionHelperTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void offersOriginalAndSmallerSizesAndSavesTheChoice() {
        File picture = HostMedia.image(new File(context.getCacheDir(), "wide.jpg"), 1280, 720);
        ArrayList<SaveResolution> choices = SaveResolutionHelper.getResolutions(context, context.getResources(), picture.getPath());
        // A 1280 by 720 picture gets three choices: its own width, then 1080, then a Normal choice
        // that the string 720 finds.
        assertEquals(3, choices.size());
        assertEquals("Original", choices.get(0).getName());
        assertEquals(1280, choices.get(0).getSize());
        assertEquals("Middle", choices.get(1).getName());
        assertEquals(1080, choices.get(1).getSize());
        assertEquals("Normal", choices.get(2).getName());

        assertEquals("Original", SaveResolutionHelper.createSaveQualityValue(new SaveOption(choices.get(0))));
        assertEquals("1080", SaveResolutionHelper.createSaveQualityValue(new SaveOption(choices.get(1))));
        // assertSame, not equals: the lookup must return the very object from the list.
        assertSame(choices.get(2), SaveResolutionHelper.findSaveResolution(choices, "720"));
        assertSame(choices.get(0), SaveResolutionHelper.findSaveResolution(choices, "Original"));
    }

    @Test
    public void aSmallPictureIsOfferedLargerSizes() {
        // For 640 by 480, the second and third choices are larger than the picture, 1080 and 720;
        // the first is not checked.
        ArrayList<SaveResolution> choices = SaveResolutionHelper.getResolutionBy(context.getResources(), 640, 480);
        assertEquals("High", choices.get(1).getName());
        assertEquals(1080, choices.get(1).getSize());
        assertEquals("Middle", choices.get(2).getName());
        assertEquals(720, choices.get(2).getSize());
    }
}
