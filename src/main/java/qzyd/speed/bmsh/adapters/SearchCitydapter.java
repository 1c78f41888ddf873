/*
 * Lists CityEntity items in a RecyclerView using the item_city_child layout, writing each city's
 * name into its row. Tapping a row's friend_layout hands the entity at that row to the
 * SearchListener set through setSearchListener. updateCardInfo replaces the list and redraws every
 * row.
 */
package qzyd.speed.bmsh.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import qzyd.speed.bmsh.fragment.views.CityEntity;
import qzyd.speed.nethelper.R;

public class SearchCitydapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>  {

    private List<CityEntity> cardInfoBeen;
    private LayoutInflater layoutInflater;
    private Context mCtx;
    private SearchListener listener;

    public void setSearchListener(SearchListener listener) {
        this.listener = listener;
    }

    /**
     * A distinct view type per position means holders are only recycled back to the same row.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }


    /**
     * The list is held by reference, not copied; null makes getItemCount return 0.
     */
    public void updateCardInfo(List<CityEntity> cardInfoBeen){
        this.cardInfoBeen=cardInfoBeen;
        notifyDataSetChanged();
    }


    public SearchCitydapter(Context context, List<CityEntity> list){

        this.mCtx = context;
        cardInfoBeen=list;
        layoutInflater = (LayoutInflater) mCtx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getItemCount() {
        return cardInfoBeen == null ? 0 : cardInfoBeen.size();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        HolderView holder = (HolderView) viewHolder;


        holder.name.setText(cardInfoBeen.get(position).getName());
        // A fresh click listener replaces the old one on each bind, and the entity is read from
        // the current list when the click happens, at the position captured during this bind.
        holder.friend_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               listener.click(cardInfoBeen.get(position));
            }
        });

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int arg1) {
        View view = layoutInflater.inflate(R.layout.item_city_child, parent, false);
        HolderView holder = new HolderView(view);

        return holder;
    }


    public class HolderView extends RecyclerView.ViewHolder {

        CircleImageView imageView;
        TextView name;
        TextView step;
        TextView phone;
        LinearLayout friend_layout;

        public HolderView(View itemView) {
            super(itemView);
            // The image id comes from com.joker.api.R rather than the app's own R class used for
            // the other ids.
            imageView = (CircleImageView) itemView.findViewById(com.joker.api.R.id.image);
            name = (TextView) itemView.findViewById(R.id.city_name);
            step = (TextView) itemView.findViewById(R.id.step);
            phone = (TextView) itemView.findViewById(R.id.phone);
            friend_layout = (LinearLayout) itemView.findViewById(R.id.friend_layout);
        }

    }

    public interface SearchListener {
        void click(CityEntity entity);
    }
}
