package dralara.app.dictionary2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Serves two lists: a fixed theme palette when data_list is null, otherwise word entries.
 */
public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.ViewHolder> {
    ArrayList<Word> data_list;
    private Context context;
    private int[] theme_array;
    ToggleButton selected_theme;

    public RecyclerAdapter(Context ctx, ArrayList<Word> data_list) {
        context = ctx;
        this.data_list = data_list;
    }

    /**
     * The palette order fixes positions; the saved preference stores the style id, not the
     * position.
     */
    public RecyclerAdapter(Context ctx) {
        /// create colors list: represents theme styles
        context = ctx;
        theme_array = new int[] {
                R.style.AppTheme, R.style.GreenTheme, R.style.RedTheme, R.style.PurpleTheme,
                R.style.TealTheme, R.style.GreenBlueTheme, R.style.BlueGrayTheme, R.style.PinkTheme,
                R.style.DarkBlueTheme, R.style.DarkYellowTheme, R.style.BrownTheme, R.style.DarkRedTheme };
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        /// determine which list inflate, based on received list, null denotes color list
        int id = (data_list == null) ? R.layout.theme_chooser : R.layout.word_list_item;
        View v = LayoutInflater.from(context).inflate(id, parent, false );
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        if (data_list == null) {    /// if color list, set color values to each position
            // check if current item is selected theme.. by default first theme selected
            if (theme_array[position] ==
                    MainActivity.preferences.getInt(context.getString(R.string.theme_pref), R.style.AppTheme)) {
                holder.color_btn.setChecked(true);
                selected_theme = holder.color_btn;
            }

            TypedArray array;
            array = context.obtainStyledAttributes(theme_array[position], new int[]{R.attr.colorPrimary});
            // set toggle button background after editing colorFilter of drawable
            Drawable drawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.color_state, null).mutate();
            int color = array.getColor(0, Color.WHITE);
            array.recycle();
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            // get state drawable, to apply two drawables based on state (checked, or unchecked)
            Drawable state_drawable = getDrawable(color, drawable);
            holder.color_btn.setBackgroundDrawable(state_drawable);
        } else {    /// if word list, set to TextView properties
            final Word tmp = data_list.get(position);
            // if second language is selected, show the meaning instead of the word
            if (MainActivity.isSecond) holder.title.setText(tmp.getMeaning());
            else holder.title.setText(tmp.getWord());
            // if word is user added, display the user-added marker
            if (tmp.isUserAdded()) holder.itemView.findViewById(R.id.user_added).setVisibility(View.VISIBLE);
            else holder.itemView.findViewById(R.id.user_added).setVisibility(View.GONE);

            /// set click listener to title, to start activity detail, and pass current word data
            ((View)holder.title.getParent()).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    context.startActivity(new Intent(context, DetailActivity.class).putExtra(DetailActivity.EXTRA_DETAILS, tmp));
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        /// return size of current list, color list is predefined
        return (data_list == null) ? theme_array.length : data_list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        ToggleButton color_btn;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // determine which list is displayed, and set initialize associated variables
            if (data_list != null) {
                title = itemView.findViewById(R.id.list_title);
            } else {
                color_btn = (ToggleButton) itemView;
                color_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // if button isChecked, means it was not selected before and user changes
                        if (color_btn.isChecked()) {
                            // means previous button was selected, make it unselected including new selected
                            if (selected_theme != null)
                                selected_theme.setChecked(false);

                            selected_theme = color_btn;
                            // save selected_theme pref to sharedPreferences style
                            MainActivity.preferences.edit()
                                    .putInt(context.getString(R.string.theme_pref), theme_array[getAdapterPosition()]).apply();
                            // recreate the activity to apply the new theme
                            ((Activity)context).recreate();
                        } else      /// tapping the selected theme keeps it selected
                            color_btn.setChecked(true);
                    }
                });
            }
        }
    }

    /// get state drawable method based on two drawables, one is the color drawable
    /// and the second one is tick drawable to check against
    Drawable getDrawable(int color, Drawable main_drawable) {
        Drawable drawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.checkmark, null);

        StateListDrawable state_drawable = new StateListDrawable();
        // layer the checkmark over the color drawable
        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{main_drawable, drawable});
        // if item is checked, add both layer drawable
        state_drawable.addState(new int[]{android.R.attr.state_checked}, layerDrawable);
        // and if it is not checked, it will be the main drawable
        state_drawable.addState(new int[]{}, main_drawable);
        return state_drawable;
    }
}
