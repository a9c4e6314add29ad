/*
 * Checks YzDao's step rules on step lists that are built from JSON and set straight into
 * yzConfigs, so no request is made. The tests pin down which screen nextNecAc hands out, how a
 * turn marks steps, which results canFill accepts, and how unknown or repeated step names are
 * handled.
 */
package loan.kmmob.com.loan2.dao;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import loan.kmmob.com.loan2.ui.CommitActivity;
import loan.kmmob.com.loan2.ui.ContactActivity;
import loan.kmmob.com.loan2.ui.FaceActivity;
import loan.kmmob.com.loan2.ui.InfoActivity;
import loan.kmmob.com.loan2.ui.MobileActivity;
import loan.kmmob.com.loan2.ui.widget.ProgressTip;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class YzDaoTest {
    static final String[] NAMES = {"VERIFY_PERSON", "VERIFY_CONTACT", "VERIFY_FACE", "VERIFY_MOBILE"};

    /** A fresh dao whose steps carry these names (NAMES by default) and results. */
    static YzDao dao(String[] names, int... results) {
        // Builds [{"name":…,"result":…}] from the two arrays index by index; only as many names as
        // results are used, and having fewer names than results throws.
        StringBuilder json = new StringBuilder("[");
        for (int i = 0; i < results.length; i++)
            json.append(i > 0 ? "," : "").append("{\"name\":\"").append(names[i]).append("\",\"result\":").append(results[i]).append('}');
        YzDao d = new YzDao();
        d.yzConfigs = new Gson().fromJson(json + "]", new TypeToken<List<loan.kmmob.com.loan2.bean.YzConfig>>() {}.getType());
        return d;
    }

    @Test
    public void nextNecAcFollowsItsExamplesAndEdges() {
        assertEquals(FaceActivity.class, dao(NAMES, 1, 2, 3).nextNecAc(false));
        assertNull(dao(NAMES, 1, 4).nextNecAc(false));
        // A fresh dao with no steps set gives null, even with a turn.
        assertNull(new YzDao().nextNecAc(true));
        assertEquals(CommitActivity.class, dao(NAMES, 2, 1, 2).nextNecAc(false));
        // an earlier unfilled step comes first; an empty name stops the search
        assertEquals(InfoActivity.class, dao(NAMES, 0, 1, 0).nextNecAc(false));
        assertNull(dao(new String[]{"VERIFY_PERSON", "", "VERIFY_FACE"}, 1, 0, 0).nextNecAc(false));
    }

    @Test
    public void nextNecAcWithTurnMarksTheStepItHandedOut() {
        // Steps 0 and 2 already have results; calls without a turn keep answering with the same
        // first open step.
        YzDao d = dao(NAMES, 1, 0, 3, 0);
        assertEquals(ContactActivity.class, d.nextNecAc(false));
        assertEquals(ContactActivity.class, d.nextNecAc(false));
        // With a turn, the step handed out before it (index 1) is marked 1 and the next open one
        // is returned; after the last step, the answer is CommitActivity.
        assertEquals(FaceActivity.class, d.nextNecAc(true));
        assertEquals(1, d.getYzConfig().get(1).getResult());
        assertEquals(MobileActivity.class, d.nextNecAc(true));
        assertEquals(CommitActivity.class, d.nextNecAc(true));
        assertEquals(1, d.getYzConfig().get(3).getResult());
    }

    @Test
    public void canFillOnlyUntouchedAndFailedSteps() {
        YzDao d = new YzDao();
        assertTrue(d.canFill(YzDao.NORMAL) && d.canFill(YzDao.CHECK_FAIL));
        // Results outside the known constants, such as 9 or -1, cannot be filled.
        assertFalse(d.canFill(YzDao.UP_SUCCESS) || d.canFill(YzDao.CHECK_SUCCESS) || d.canFill(YzDao.CHECK_REFUSE) || d.canFill(9) || d.canFill(-1));
    }

    @Test
    public void whereAreYouAndPtDataSkipUnknownSteps() {
        YzDao d = dao(new String[]{"VERIFY_PERSON", "VERIFY_OTHER", "VERIFY_MOBILE", "VERIFY_MOBILE"}, 2, 0, 3, 0);
        assertEquals(0, d.indexOfStep("VERIFY_PERSON"));
        // A repeated name gives its first index.
        assertEquals(2, d.indexOfStep("VERIFY_MOBILE"));
        assertEquals(-1, d.indexOfStep("VERIFY_FACE"));
        List<ProgressTip.One> ones = d.getPtData().getOnes();
        // Four steps give three entries: the unknown VERIFY_OTHER is dropped, while both
        // VERIFY_MOBILE steps stay.
        assertEquals(3, ones.size());
        assertEquals("个人信息", ones.get(0).getText());
        // Result 2 counts as done, and result 3 does not.
        assertTrue(ones.get(0).isDone());
        assertEquals("运营商", ones.get(1).getText());
        assertEquals(3, ones.get(1).getResult());
        assertFalse(ones.get(1).isDone());
    }
}
