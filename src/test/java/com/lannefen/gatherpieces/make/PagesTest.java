/*
 * Checks page management in the editing activity: adding an empty page, adding one from a stored
 * template, selecting a page in the page list, replacing it by a template and deleting it. The
 * page counter "current/total" shows the effect of each step. A second test drives the page list
 * adapter directly for the edge cases of a removed selection and a page without a cover. Beans
 * saved at the start are removed by cleanUp.
 */
package com.lannefen.gatherpieces.make;

import static com.lannefen.gatherpieces.make.Editor.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotSame;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lannefen.gatherpieces.R;
import com.lannefen.gatherpieces.adapter.ManagerPageAdapter;
import com.lannefen.gatherpieces.bean.Page;
import com.lannefen.gatherpieces.bean.TemplatePage;
import com.lannefen.gatherpieces.bean.TemplatePageCategory;
import com.lannefen.gatherpieces.bean.Text;
import com.lannefen.gatherpieces.work.MakeWorkActivity;
import com.lannefen.gatherpieces.work.activity.ChoosePageActivity;
import com.lannefen.gatherpieces.work.view.MoveScaleRotateTextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.Arrays;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PagesTest {

    @After
    public void tearDown() {
        cleanUp();
    }

    @Test
    public void addReplaceAndDeletePagesAndAPageFromATemplate() {
        // Builds a template in a category: a yellow page with one text element, stored so that the
        // template chooser can list it.
        TemplatePageCategory category = new TemplatePageCategory();
        category.setTitle("节日模版");
        Page templatePage = new Page();
        templatePage.setBackground(String.valueOf(Color.YELLOW));
        save(templatePage);
        Text text = new Text();
        text.put("page", templatePage);
        text.setIndex(1);
        text.setContent("新年快乐");
        text.setX(10);
        text.setY(20);
        text.setWidth(50);
        text.setHeight(10);
        save(text);
        TemplatePage template = new TemplatePage();
        template.setTitle("春节");
        template.setPage(templatePage);
        template.setCategory(save(category));
        save(template);

        MakeWorkActivity a = start();
        Page first = a.getMakePageFragment().getPage();
        // The new empty page becomes the current one, so the counter reads 2/2 and the page object
        // differs from the first.
        manage(a, R.id.tv_add_empty);
        assertEquals("2/2", index(a));
        Page empty = a.getMakePageFragment().getPage();
        assertNotSame(first, empty);

        manage(a, R.id.tv_add_template);
        chooseTemplate(a);
        assertEquals("3/3", index(a));
        assertTemplateShown(a);

        // pick the second page in the list, then replace it by the template
        click(a.getWindow().getDecorView(), R.id.btn_page_manage);
        idle(600);
        View content = popup();
        // The popup is measured and laid out by hand because RecyclerView creates no view holders
        // until it is laid out, and findViewHolderForAdapterPosition would give null.
        content.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        content.layout(0, 0, 720, 300);
        RecyclerView pages = (RecyclerView) content.findViewById(R.id.recycler_view);
        // Position 1 is the empty page added earlier, so selecting it moves the counter to 2/3.
        pages.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_cover).performClick();
        idle(600);
        assertEquals("2/3", index(a));
        assertEquals(empty, a.getMakePageFragment().getPage());
        // Replacing keeps the position and the page count, and puts the template's content in
        // place.
        click(popup(), R.id.tv_replace);
        chooseTemplate(a);
        assertEquals("2/3", index(a));
        assertTemplateShown(a);

        // Deleting the current page leaves two pages, with the counter still on the second.
        manage(a, R.id.tv_delete);
        assertEquals("2/2", index(a));
    }

    private static void manage(MakeWorkActivity a, int action) {
        click(a.getWindow().getDecorView(), R.id.btn_page_manage);
        // The page manage popup opens only after the current page's cover is taken, so 600 ms are
        // waited before its buttons are clicked.
        idle(600); // the current page's cover is taken
        click(popup(), action);
        idle(500);
    }

    private static void chooseTemplate(MakeWorkActivity a) {
        // Picks the template by its category title, then presses the use button in the row of the
        // template's title, and returns to the editing activity.
        Activity choose = open(a, ChoosePageActivity.class);
        clickText(choose, "节日模版");
        View title = withText(choose.getWindow().getDecorView(), "春节");
        ((View) title.getParent()).findViewById(R.id.btn_use).performClick();
        settle(choose);
        back(a, choose);
        idle(500);
    }

    private static String index(MakeWorkActivity a) {
        return ((TextView) a.findViewById(R.id.tv_page_index)).getText().toString();
    }

    private static void assertTemplateShown(MakeWorkActivity a) {
        assertEquals("新年快乐", last(a, MoveScaleRotateTextView.class).targetView.getText().toString());
        assertEquals(Color.YELLOW, ((ColorDrawable) canvas(a).getBackground()).getColor());
        // A shown template page has no objectId, so it is a new copy and not the stored template
        // page itself.
        assertEquals(null, a.getMakePageFragment().getPage().getObjectId());
    }

    @Test
    public void pageListAfterTheSelectedLastPageIsRemovedAndOnACoverlessPage() {
        Context c = RuntimeEnvironment.getApplication();
        // Uses two plain pages and selects the last one, then removes it.
        ManagerPageAdapter adapter = new ManagerPageAdapter(c, new ArrayList<>(Arrays.asList(new Page(), new Page())));
        adapter.selectPage(1);
        adapter.removePage(1);
        // With the selected page gone, replacePage has no page to replace and returns false.
        assertFalse(adapter.replacePage(new Page()));

        ManagerPageAdapter.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(c), 0);
        // The holder still shows the cover of an earlier binding; binding a page without a cover
        // has to clear it rather than keep the old picture.
        holder.ivCover.setImageResource(R.mipmap.ic_default_work_picture); // the cover of a page shown before
        adapter.onBindViewHolder(holder, 0);
        assertNull(holder.ivCover.getDrawable());
    }
}
