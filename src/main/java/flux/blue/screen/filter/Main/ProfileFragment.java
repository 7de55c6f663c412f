/*
 * Shows the stored filter profiles as a list of cards and lets the user add or remove them.
 * onCreateView loads the list from AppSettings and hands it to ProfileAdapter. The options-menu
 * dialog checks a new name, saves it through AppSettings and reloads the adapter from storage. A
 * tap on a card asks before deleting. A deletion edits the adapter's list first and AppSettings
 * after, and it is refused for the current profile or when one profile or fewer is left.
 */
package flux.blue.screen.filter.Main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import flux.blue.screen.filter.R;
import flux.blue.screen.filter.model.FilterProfile;
import flux.blue.screen.filter.prefs.AppSettings;

import java.util.List;

public class ProfileFragment extends Fragment {

    private RecyclerView profileList;
    private ProfileAdapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Holds the profile list and the current profile. It is created in onCreateView, so the menu
     * and card handlers rely on the view having been built.
     */
    private AppSettings profileRepository;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_setting_profile, container, false);
        profileList = (RecyclerView) rootView.findViewById(R.id.my_recycler_view);
        setHasOptionsMenu(true);
        // Built on the application context, so the store does not hold a reference to the
        // activity.
        profileRepository = new AppSettings(getActivity().getApplicationContext());
        // Tells RecyclerView that changes to the items never resize the list view itself.
        profileList.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity());
        profileList.setLayoutManager(layoutManager);

        // Reports this fragment's class name as a screen view each time the view is created.
        MainApplication.sendScreenView(getClass().getName());
        List<FilterProfile> newProfiles = profileRepository.getProfileList();
        // The adapter keeps this same list object, so its removals edit it in place.
        adapter = new ProfileAdapter(newProfiles);
        profileList.setItemAnimator(new DefaultItemAnimator());
        profileList.setAdapter(adapter);
        return rootView;
    }
    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        // Rows slide in from the left over 500 ms, played once as a layout animation when the view
        // appears.
        Animation animationRTL = AnimationUtils.loadAnimation(getActivity(), android.R.anim.slide_in_left);
        animationRTL.setDuration(500);
        LayoutAnimationController controllerRTL = new LayoutAnimationController(animationRTL);
        profileList.setLayoutAnimation(controllerRTL);
        profileList.startLayoutAnimation();
        super.onViewCreated(v, savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.add, menu);
        super.onCreateOptionsMenu(menu, inflater);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.add_profile_menu:
                final AlertDialog.Builder builderProfile = new AlertDialog.Builder(getActivity());
                LayoutInflater inflater = getActivity().getLayoutInflater();
                builderProfile.setTitle(R.string.add_profile);
                builderProfile.setCancelable(true);
                // Inflated without a parent because the dialog becomes its container.
                final View dialogView = inflater.inflate(R.layout.dialog_add_profile, null);
                builderProfile.setView(dialogView)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                EditText dialogProfile = (EditText) dialogView.findViewById(R.id.dialog_profile);
                                EditText dialogDescription = (EditText) dialogView.findViewById(R.id.dialog_description);
                                // A name that is empty after trimming is rejected with a toast.
                                if (!dialogProfile.getText().toString().trim().equals("")) {

                                    boolean valid = true;
                                    List<FilterProfile> brightnessProfileList = profileRepository.getProfileList();
                                    for (int i = 0; i < brightnessProfileList.size(); i++) {
                                        // The duplicate test compares the untrimmed text exactly,
                                        // case included, against each stored name.
                                        if (brightnessProfileList.get(i).packageName.equals(dialogProfile.getText().toString())) {
                                            valid = false;
                                            break;
                                        }
                                    }
                                    if (valid) {
                                        // The name is stored as typed, without trimming, and the
                                        // description may be empty.
                                        FilterProfile newProfile = new FilterProfile((dialogProfile.getText().toString()), dialogDescription.getText().toString());
                                        profileRepository.addProfile(newProfile);
                                        // Reloads from storage instead of appending to the
                                        // adapter's list, so the rows show what AppSettings holds.
                                        adapter.setProfiles(profileRepository.getProfileList());
                                    } else {
                                        Toast.makeText(getActivity().getApplicationContext(), getString(R.string.this_profile_does_exist), Toast.LENGTH_LONG).show();
                                    }
                                } else {
                                    Toast.makeText(getActivity().getApplicationContext(), getString(R.string.profile_is_required), Toast.LENGTH_LONG).show();

                                }
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                dialog.cancel();
                            }
                        });
                builderProfile.show();
                break;
        }
        // Every item, including the add item, falls through to the superclass result.
        return super.onOptionsItemSelected(item);
    }


    public class ProfileAdapter extends RecyclerView.Adapter<ProfileAdapter.ProfileViewHolder> {
     /**
      * Holds the reference passed to the constructor or setProfiles, not a copy.
      */
     private List<FilterProfile> profiles;
        public ProfileAdapter(List<FilterProfile> profiles) {
            this.profiles = profiles;
        }

        // Create new views (invoked by the layout manager)
        @Override
        public ProfileViewHolder onCreateViewHolder(ViewGroup parent, int i) {
            // The root of the row layout must be a CardView, or this cast throws
            // ClassCastException.
            CardView v = (CardView) LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_child_setting_profile, parent, false);
            ProfileViewHolder vh = new ProfileViewHolder(v);
            return vh;
        }



        // Replace the contents of a view (invoked by the layout manager)
        @Override
        public void onBindViewHolder(ProfileViewHolder holder, int position) {
            // Captured as final so the click handler acts on the profile bound now, whatever
            // position the row holds later.
            final FilterProfile profile = profiles.get(position);
            holder.titleView.setText(profiles.get(position).packageName);
            // Built-in descriptions show as localized text; all others show as stored.
            holder.descriptionView.setText(FilterConstants.resolveDescription(getActivity().getApplicationContext(),profiles.get(position).label));
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder .setCancelable(true);
                    // Checked first, so the active profile is never removed even when others
                    // exist. Profiles are matched by name here.
                    if(profile.packageName.equals(profileRepository.getCurrentProfile().packageName))
                    {
                        builder.setMessage(R.string.this_is_current_profile)
                                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {

                                        dialog.cancel();
                                    }
                                });
                    }
                    else if(getItemCount()<=1)
                    {
                        builder.setMessage(R.string.need_at_least_one_profile)
                                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {

                                        dialog.cancel();
                                    }
                                });
                    }
                    else {
                        builder.setMessage(R.string.message_remove_profile)
                                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {

                                        // Removes the profile from the adapter's list, redraws all
                                        // rows, then deletes it from storage. List.remove finds
                                        // the entry through FilterProfile's equals.
                                        profiles.remove(profile);
                                        ProfileAdapter.this.notifyDataSetChanged();
                                        profileRepository.removeProfile(profile);

                                    }
                                })
                                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {

                                        dialog.cancel();
                                    }
                                });
                    }

                    builder.show();
                }
            });

        }

        @Override
        public int getItemCount() {
            return profiles.size();
        }

        /**
         * Replaces the list reference and redraws every row.
         */
        public void setProfiles(List<FilterProfile> profile) {
            this.profiles = profile;
            notifyDataSetChanged();
        }
        /**
         * Holds the card and its two text views, looked up once for each created row.
         */
        public class ProfileViewHolder extends RecyclerView.ViewHolder {
            public TextView titleView;
            private final TextView descriptionView;
            public CardView cardView;

            public ProfileViewHolder(CardView v) {
                super(v);

                cardView = v;
                titleView = (TextView) cardView.findViewById(R.id.title_profile);
                descriptionView = (TextView) cardView.findViewById(R.id.description_profile);
            }
        }
    }
}
