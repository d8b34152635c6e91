/*
 * RecyclerView adapter showing a fixed list of six meal rows, each pairing a text from the
 * supplied list with a drawable chosen by row position. onCreateViewHolder and onBindViewHolder
 * only forward to inflateViewHolder and fillViewHolder, which do the work.
 */
package com.rensavo.nezam.hamiat;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class DayFoodAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Row texts read by position. The list must hold at least six entries because the row count is
     * fixed at six; otherwise items.get throws IndexOutOfBoundsException.
     */
    private ArrayList<String> items;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        fillViewHolder((DayFoodViewHolder)holder,position);
    }

    public static class DayFoodViewHolder extends RecyclerView.ViewHolder{
        private TextView foodText;
        private ImageView foodImage;
        public DayFoodViewHolder(View itemView) {
            super(itemView);
            foodText=(TextView)itemView.findViewById(R.id.txtFood);
            foodImage=(ImageView)itemView.findViewById(R.id.imgFoodItem);
        }
    }

    public DayFoodAdapter(Context context,ArrayList<String> items) {
        this.context = context;
        this.items = items;
    }

    public DayFoodViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View v= LayoutInflater.from(context).inflate(R.layout.day_food_item,parent,false);
        return new DayFoodViewHolder(v);
    }

    /**
     * Every position from 0 to 5 sets an image, so a recycled holder never keeps the previous
     * row's picture.
     */
    public void fillViewHolder(DayFoodViewHolder holder, int position) {
        holder.foodText.setText(items.get(position));
        switch (position){
            case 0:
                holder.foodImage.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.bm_sobhane));
                break;
            case 1:
                holder.foodImage.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.bm_mianvade1));
                break;
            case 2:
                holder.foodImage.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.bm_nahar));
                break;
            case 3:
                holder.foodImage.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.bm_mian_vade2));
                break;
            case 4:
                holder.foodImage.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.bm_sham));
                break;
            case 5:
                holder.foodImage.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.bm_mian_vade3));
                break;
        }
    }

    /**
     * Fixed at six regardless of items.size(), matching the six image cases in fillViewHolder.
     */
    @Override
    public int getItemCount() {
        return 6;
    }

}
