/*
 * Shows dictionary words as a paged RecyclerView list whose source (all words, history or
 * favourites) is picked by the static type field, which must be set before the view is created.
 * populateList reads one page from MainActivity.dbManager at an offset. The scroll listener
 * appends the next page and toggles a scroll-to-top button. For history and favourites, a clear
 * button opens a confirmation dialog that clears the table and the adapter's list. The adapter and
 * nodata fields are static, so every instance shares them.
 */
package dralara.app.dictionary2;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

public class WordListFragment extends Fragment {
    RecyclerView word_view;
    FloatingActionButton scrollToTop;
    LinearLayoutManager manager;
    public static RecyclerAdapter adapter;
    public static TextView nodata;

    static final int TYPE_NONE = 0, TYPE_HISTORY = 1, TYPE_FAV = 2;

    /**
     * Read by populateList, onCreateView, clearData and onStart, so changing it changes which rows
     * are loaded and cleared.
     */
    public static int type = TYPE_NONE;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_word_list, container, false);

        scrollToTop = view.findViewById(R.id.scrollToTop);
        scrollToTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                manager.scrollToPosition(0);
            }
        });

        word_view = view.findViewById(R.id.word_list);
        manager = (LinearLayoutManager) word_view.getLayoutManager();
        // The first page starts at offset 0; later pages use the current item count as their
        // offset.
        adapter = new RecyclerAdapter(getContext(), populateList(0));
        word_view.setAdapter(adapter);
        RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The button shows as soon as the first row has scrolled out, i.e. the first
                // visible index is 1 or more.
                if (manager.findFirstVisibleItemPosition() >= 1)
                    toggleScroller(true);
                else
                    toggleScroller(false);
                int pos = manager.getItemCount();

                /*Loading next items at the end of list*/
                if (pos >= DBManager.LIMIT && manager.findLastVisibleItemPosition() == pos - 1) {
                    ArrayList<Word> next = populateList(pos);
                    adapter.data_list.addAll(next);
                    adapter.notifyItemRangeInserted(pos, next.size());
                }

            }
        };
        word_view.addOnScrollListener(onScrollListener);

        FloatingActionButton clear_btn = view.findViewById(R.id.clear_btn);
        nodata = view.findViewById(R.id.no_data);
        // The clear button only gets a listener when history or favourites has rows; an empty list
        // shows the message instead.
        if (!(type == TYPE_NONE)) {
            if (!(adapter.getItemCount() > 0)) {
                nodata.setText("No Data Found");
                nodata.setVisibility(View.VISIBLE);
            }
            else
                clear_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        clearData(view);
                    }
                });
        }

        return view;
    }

    private void clearData(View view) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.dialog_history_delete);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        TextView txt_no = dialog.findViewById(R.id.tx_no);
        TextView txt_yes = dialog.findViewById(R.id.tx_yes);

        txt_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        txt_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes true for history and false for favourites, the same flag populateList
                // passes to getWords.
                MainActivity.dbManager.clearTable(type == TYPE_HISTORY);
                adapter.data_list.clear();
                // The dialog must be dismissed after the list is emptied, or it stays open over
                // the cleared list.
                adapter.notifyDataSetChanged();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void toggleScroller(boolean b) {
        if (b)
            scrollToTop.setVisibility(View.VISIBLE);
        else
            scrollToTop.setVisibility(View.GONE);
    }



    /**
     * Returns null for any type other than the three constants. The offset is passed on unchanged,
     * so callers control paging.
     */
    public static ArrayList<Word> populateList(int offset) {
        ArrayList<Word> mWords;
        switch (type) {
            case TYPE_HISTORY: mWords = MainActivity.dbManager.getWords(true, offset);
            break;
            case TYPE_NONE: mWords = MainActivity.dbManager.getWords(offset);
                break;
            case TYPE_FAV: mWords = MainActivity.dbManager.getWords(false, offset);
                break;
            default:mWords=null;
                break;
        }
        return mWords;
    }


    @Override
    public void onStart() {
        super.onStart();
        // Favourites are reloaded from offset 0 on each start, replacing the list rather than
        // appending to it. If the reload is empty, the scroll button is hidden.
        if (type == TYPE_FAV) {
            adapter.data_list.clear();
            adapter.data_list = populateList(0);
            adapter.notifyDataSetChanged();
            if (adapter.data_list.size() == 0)
                toggleScroller(false);
        }
    }
}
