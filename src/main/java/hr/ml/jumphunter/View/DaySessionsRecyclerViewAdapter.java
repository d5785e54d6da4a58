/*
 * Binds a list of Session records to RecyclerView rows, one row per session, showing calories,
 * effective time, jump count, start time and jumping speed, with an icon tinted by jump count.
 * Each row fades in the first time its position is reached while scrolling down. lastPosition
 * records the furthest position animated so far, so rows scrolled back to are not animated again.
 * The list is kept by reference, so later changes to it appear only once the adapter is notified.
 */
package hr.ml.jumphunter.View;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import hr.ml.jumphunter.Model.Database.Statistics.Session;
import hr.ml.jumphunter.R;

import java.util.List;

public class DaySessionsRecyclerViewAdapter extends RecyclerView.Adapter<DaySessionsRecyclerViewAdapter.MyViewHolder> {

    private List<Session> sessions;


    public DaySessionsRecyclerViewAdapter(List<Session> sessions) {
        this.sessions = sessions;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView sessionCalories;
        public TextView sessionJumps;
        public TextView sessionTime;
        public TextView sessionDuration;
        public ImageView imageView;
        public TextView jumpingSpeed;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            sessionCalories = itemView.findViewById(R.id.sessionCalories);
            sessionJumps = itemView.findViewById(R.id.sessionJumps);
            sessionTime = itemView.findViewById(R.id.sessionTime);
            sessionDuration = itemView.findViewById(R.id.sessionDuration);
            imageView = itemView.findViewById(R.id.sessionIconView);
            jumpingSpeed = itemView.findViewById(R.id.jumpingSpeed);
        }
    }

    /**
     * Highest position already animated; starting at -1 lets position 0 animate on its first bind.
     */
    private int lastPosition = -1;

    private Context context;

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Saved for setAnimation, which needs a Context to load the fade. Every bind follows at
        // least one onCreateViewHolder, so the field is set before it is used.
        context = parent.getContext();

        View itemView = LayoutInflater.from(context).inflate(R.layout.row_layout, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        Session session = sessions.get(position);
        // The cast truncates, so 12.9 kcal is shown as 12 kcal.
        holder.sessionCalories.setText("Calories burned: " + (String.valueOf((int) session.getCaloriesBurned()) + " kcal"));
        // The cast applies before the division, so the effective time is first cut to whole
        // seconds: 125.7 becomes 125, shown as 125/60 = 2 and 125%60 = 5, that is "2m 5s".
        holder.sessionDuration.setText("Time spent jumping: " + String.valueOf((int) session.getEffectiveTime() / 60) + "m " + String.valueOf((int) session.getEffectiveTime() % 60) + "s");
        holder.sessionJumps.setText(String.valueOf(session.getJumpsCounted()));
        holder.sessionTime.setText(session.getTimeOfSessionStart());
        holder.jumpingSpeed.setText("Jumping speed: " + String.valueOf(session.getJumingSpeed() + "/min"));

        // Icon tint depends on the jump count: under 250 is untinted, 250 to 999 is amber, and
        // 1000 or more is red, so every branch sets or clears the filter of a recycled view.
        if (session.getJumpsCounted() < 250) {
            holder.imageView.clearColorFilter();
        } else if (250 <= session.getJumpsCounted() && session.getJumpsCounted() < 1000) {
            holder.imageView.setColorFilter(Color.parseColor("#ffab00"), PorterDuff.Mode.SRC_IN);
        } else if (1000 <= session.getJumpsCounted()) {
            holder.imageView.setColorFilter(Color.RED, PorterDuff.Mode.SRC_IN);
        }

        setAnimation(holder.itemView, position);
    }

    @Override
    public int getItemCount() {
        return sessions.size();
    }

    /**
     * Only positions beyond lastPosition fade in. Scrolling back up rebinds lower positions
     * without animation.
     */
    private void setAnimation(View viewToAnimate, int position) {
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(context, android.R.anim.fade_in);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }
}
