/*
 * Robolectric tests of the app's own views, each built in the shared AppCompatActivity. The views
 * covered are the MySwAutoView suggestion box and its filtering adapter, the searchable MyPopView
 * list of custom_layout, the square photo-wall item, and ActivityTitleBar twice: inflated from a
 * screen layout and built from a hand-made AttributeSet. Listener callbacks append to the picked
 * list, so a test can check both which callbacks ran and in what order.
 */
package com.dw.xjtest;

import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dw.xjtest.ui.ActivityTitleBar;
import com.dw.xjtest.view.MyPopView;
import com.dw.xjtest.view.MySwAutoView;
import com.dw.xjtest.view.SwAutoCompleteTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowListPopupWindow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.UNSPECIFIED;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.assertEquals;

/** The app's own views, inflated as the app inflates them */
@RunWith(RobolectricTestRunner.class)
public class ViewsTest {

    /**
     * JUnit makes a new test object for each test method, so each test gets its own activity and
     * an empty picked list.
     */
    private final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    private final List<String> picked = new ArrayList<>();

    /**
     * The view is attached before initData, and every suggestion click appends the chosen text to
     * picked.
     */
    private MySwAutoView autoView() {
        MySwAutoView view = new MySwAutoView(activity);
        activity.setContentView(view);
        view.initData(Arrays.asList("110kV江北线", "220kV江南线", "35kV城东线"));
        view.setOnSwItemClickListener(picked::add);
        return view;
    }

    @Test
    public void autoViewPicksFromTheTypedSuggestions() {
        MySwAutoView view = autoView();
        SwAutoCompleteTextView text = view.findViewById(R.id.swAutoCompleteTextView);
        // idle() after setText lets the filtering posted to the main looper finish before the
        // drop-down is shown.
        text.setText("江");
        AppTestBase.idle();
        text.showDropDown();
        AppTestBase.idle();
        ListView list = ShadowListPopupWindow.getLatestListPopupWindow().getListView();
        // Typing "江" leaves two of the three names (35kV城东线 lacks it), so position 1 is
        // "220kV江南线".
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals(Arrays.asList("220kV江南线"), picked);
        assertEquals("220kV江南线", view.getSwTextContent());
    }

    @Test
    public void autoViewAdapterShowsAllOnBlankAndTheContainingOnTyped() {
        SwAutoCompleteTextView text = autoView().findViewById(R.id.swAutoCompleteTextView);
        // Each case pairs typed text with the expected suggestion count. "xyz" matches nothing and
        // a blank gives all three. "南" matches only 江南线, "线" matches all three, and "kV江" matches
        // the first two.
        String[][] cases = {{"xyz", "0"}, {" ", "3"}, {"南", "1"}, {"线", "3"}, {"kV江", "2"}};
        for (String[] c : cases) {
            text.setText(c[0]);
            AppTestBase.idle();
            // The typed text is the failure message, so a failing case names its input.
            assertEquals(c[0], Integer.parseInt(c[1]), text.getAdapter().getCount());
        }
    }

    /**
     * One list entry as initData takes it: a display name under "name" and its code under "id".
     */
    private static Map<String, String> item(String name, String id) {
        Map<String, String> map = new HashMap<>();
        map.put("name", name);
        map.put("id", id);
        return map;
    }

    /**
     * RecyclerView creates its child rows only during measure and layout, so the view is laid out
     * at a fixed 480x800 before children are counted.
     */
    private static void layout(View view) {
        view.measure(makeMeasureSpec(480, EXACTLY), makeMeasureSpec(800, EXACTLY));
        view.layout(0, 0, 480, 800);
    }

    @Test
    public void popViewFiltersBySearchAndPicksNameAndCode() {
        View content = LayoutInflater.from(activity).inflate(R.layout.custom_layout, null);
        MyPopView pop = content.findViewById(R.id.myDialogView_cc);
        List<String> chosen = new ArrayList<>();
        pop.setOnMyItemClickListener((name, code) -> chosen.add(name + "/" + code));
        pop.initData(new ArrayList<>(Arrays.asList(item("110kV江北线", "L1"), item("220kV江南线", "L2"),
                item("35kV城东线", "L3"))), "选择线路");
        activity.setContentView(content);
        assertEquals("选择线路", ((TextView) pop.findViewById(R.id.poptitle)).getText().toString());

        RecyclerView list = pop.findViewById(R.id.search_recyclerView);
        EditText search = pop.findViewById(R.id.search_edit);
        // "江南" keeps only the L2 entry.
        search.setText("江南");
        AppTestBase.idle();
        layout(content);
        assertEquals(1, list.getChildCount());
        list.getChildAt(0).performClick();
        // The listener receives both the name and the id of the clicked row.
        assertEquals(Arrays.asList("220kV江南线/L2"), chosen);

        // Emptying the search must bring all three entries back.
        search.setText("");
        AppTestBase.idle();
        layout(content);
        assertEquals("cleared search shows all", 3, list.getChildCount());
    }

    @Test
    public void titleBarShowsTheLayoutsTitleAndCallsBack() {
        // The title, back-button and action-button values asserted below come from the attributes
        // set on title_bar1 in activity_defect_upload.
        View screen = LayoutInflater.from(activity).inflate(R.layout.activity_defect_upload, null);
        ActivityTitleBar bar = screen.findViewById(R.id.title_bar1);
        assertEquals("缺陷上传", ((TextView) bar.findViewById(R.id.activity_title)).getText().toString());
        assertEquals(View.VISIBLE, bar.findViewById(R.id.title_back).getVisibility());
        assertEquals(View.GONE, bar.findViewById(R.id.activity_opera).getVisibility());

        bar.setBackListener(() -> picked.add("back"));
        bar.setOperaListener(() -> picked.add("submit"));
        bar.findViewById(R.id.title_back).performClick();
        // performClick runs the listener even though activity_opera is GONE, which is how the
        // second callback is reached.
        bar.findViewById(R.id.activity_opera).performClick();
        assertEquals(Arrays.asList("back", "submit"), picked);
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void titleBarAttributesFallAtTheirIndices() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.title_back_visible, "gone")
                .addAttribute(R.attr.title_opera_visible, "visible")
                .addAttribute(R.attr.title_opera_text, "提交")
                .addAttribute(R.attr.title_opera_text_color, "#ff0000")
                .addAttribute(R.attr.title_opera_text_size, "20sp")
                .addAttribute(R.attr.title_text, "缺陷录入")
                .addAttribute(R.attr.title_text_color, "#00ff00")
                .addAttribute(R.attr.title_height, "60px")
                .build();
        ActivityTitleBar bar = new ActivityTitleBar(activity, attrs);
        assertEquals(View.GONE, bar.findViewById(R.id.title_back).getVisibility());
        TextView opera = bar.findViewById(R.id.activity_opera);
        assertEquals(View.VISIBLE, opera.getVisibility());
        assertEquals("提交", opera.getText().toString());
        // "#ff0000" is Color.RED and "#00ff00" is Color.GREEN, so each colour shows it landed on
        // its own view.
        assertEquals(Color.RED, opera.getCurrentTextColor());
        assertEquals(60, opera.getTextSize(), 0.5); // 20sp at 3x
        TextView title = bar.findViewById(R.id.activity_title);
        assertEquals("缺陷录入", title.getText().toString());
        assertEquals(Color.GREEN, title.getCurrentTextColor());
        // title_height sizes the bar's first child, not the bar itself.
        assertEquals(60, bar.getChildAt(0).getLayoutParams().height);
    }

    @Test
    public void photoWallItemMeasuresSquare() {
        // Passing a parent with attachToRoot false keeps the layout parameters from the XML
        // without adding the item to that parent.
        View item = LayoutInflater.from(activity).inflate(R.layout.item_defecthiddenphoto_wall_recyview,
                new android.widget.FrameLayout(activity), false);
        // The width is exactly 300 and the height is left open. A measured height of 300 shows the
        // item sizes its height from its width.
        item.measure(makeMeasureSpec(300, EXACTLY), makeMeasureSpec(0, UNSPECIFIED));
        assertEquals(300, item.getMeasuredWidth());
        assertEquals(300, item.getMeasuredHeight());
    }
}
