/*
 * ArrayAdapter that also works as a SectionIndexer. The constructor walks the users once to record
 * each initial and the position where it first appears, and the indexer methods answer from those
 * two lists.
 */
package com.zenvovan.bet.module.im.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.easemob.component.domain.User;
import com.easemob.component.utils.UserUtils;
import com.zenvovan.bet.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The contacts to pick from, in the order given, with a section per initial (A to Z, "#" for
 * the rest) for the side bar.
 */
public class PickContactAdapter extends ArrayAdapter<User> implements SectionIndexer {

    private final int resource;
    /**
     * Parallel to sectionStarts: a section here first appears at the position held at the same
     * index there.
     */
    private final List<String> sections = new ArrayList<String>();
    private final List<Integer> sectionStarts = new ArrayList<Integer>();

    public PickContactAdapter(Context context, int resource, List<User> users) {
        super(context, resource, users);
        this.resource = resource;
        for (int i = 0; i < users.size(); i++) {
            String initial = initialOf(users.get(i));
            // Only the first user with an initial starts a section: nicks "Amy", "Bob", "anna"
            // give A at 0 and B at 1, and "anna" joins A.
            if (!sections.contains(initial)) {
                sections.add(initial);
                sectionStarts.add(i);
            }
        }
    }

    private static String initialOf(User user) {
        // An empty nick counts as "#"; characters outside A to Z after upper-casing, such as
        // digits, also go to "#".
        char c = user.getNick().isEmpty() ? '#' : Character.toUpperCase(user.getNick().charAt(0));
        return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
    }

    public User getUser(int position) {
        return getItem(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(resource, parent, false);
        }
        User user = getItem(position);
        ((TextView) convertView.findViewById(R.id.name)).setText(user.getNick());
        UserUtils.setUserAvatar(getContext(), user.getUsername(), (ImageView) convertView.findViewById(R.id.avatar));
        return convertView;
    }

    @Override
    public Object[] getSections() {
        return sections.toArray();
    }

    @Override
    public int getPositionForSection(int section) {
        // A section index outside the list throws from List.get.
        return sectionStarts.get(section);
    }

    @Override
    public int getSectionForPosition(int position) {
        // Sections are only computed in the constructor, so a user added later with a new initial
        // gives -1 here.
        return sections.indexOf(initialOf(getItem(position)));
    }
}
