/*
 * Wraps an inflated layout holding a title, a search box and a list into one view. The constructor
 * attaches the layout and wires the list's adapter and the search box; initData later supplies the
 * items and the title. Each edit in the search box runs the adapter's filter with the whole
 * current text, and each item click passes the entry's name and code to the listener given through
 * setOnMyItemClickListener.
 */
package com.dw.xjtest.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dw.xjtest.R;
import com.dw.xjtest.adapter.MyPopChooseAdapter;

import java.util.List;

public class MyPopView extends RelativeLayout {
    private RecyclerView search_recyclerView;
    private EditText search_edit;
    /**
     * Created in initView, so initData and the search watcher can only use it once construction
     * has finished.
     */
    MyPopChooseAdapter adapter;
    private List mList;

    private View view;
    private Context context;

    private MyItemClickInterface myItemClickInterface;

    private TextView textTitle;
    private TextView popcancle;

    public void setOnMyItemClickListener(MyItemClickInterface myItemClickInterface) {
        this.myItemClickInterface = myItemClickInterface;
    }

    public MyPopView(Context context) {
        this(context, null);
    }

    public MyPopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public MyPopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout has to be attached before initView, because findViewById only searches this
        // view's children.
        addView(getContentView());
        this.context = context;
        initView(context);
    }

    /**
     * Passes the items to the adapter's appendList and shows the title text in the title view.
     */
    public void initData(List mList, String title) {
        this.mList = mList;
        adapter.appendList(mList);
        textTitle.setText(title);
    }

    /**
     * 获取到对应的布局文件
     *
     * @return View
     */
    private View getContentView() {
        // Inflating against this view without attaching gives the root RelativeLayout params, and
        // the constructor then attaches it itself with addView.
        view = LayoutInflater.from(getContext()).inflate(R.layout.mypopview, this, false);
        return view;
    }

    private void initView(Context context) {
        search_recyclerView = (RecyclerView) findViewById(R.id.search_recyclerView);
        search_edit = (EditText) findViewById(R.id.search_edit);
        textTitle = (TextView) findViewById(R.id.poptitle);
        popcancle = (TextView) findViewById(R.id.popcancle);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        //设置管理器
        search_recyclerView.setLayoutManager(layoutManager);
        adapter = new MyPopChooseAdapter();
        adapter.appendList(mList);

        adapter.setOnItemClickListener(new MyPopChooseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String name, String code) {
                // Forwards the clicked entry's name and code unchanged to the outside listener.
                myItemClickInterface.OnItemClickEvent(name, code);
            }
        });

        //设置适配器
        search_recyclerView.setAdapter(adapter);

        search_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Runs on every edit, so the list is refiltered against the full text each time,
                // e.g. typing "ab" filters for "a" and then for "ab".
                adapter.getFilter().filter(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }

        });

    }

    /**
     * Callback for a chosen entry, receiving the name and code the adapter reports.
     */
    public interface MyItemClickInterface {
        public void OnItemClickEvent(String name, String code);
    }
}
