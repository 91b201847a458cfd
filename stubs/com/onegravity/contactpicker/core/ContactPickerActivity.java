// Stand-in for com.onegravity.contactpicker.core.ContactPickerActivity of the android-contactpicker
// library (com.1gravity:android-contactpicker), which no registry here serves. A small working
// picker: it lists the contacts ContactsContract holds (name and the chosen description line), lets
// the user tick them (with a "select all" box when EXTRA_SHOW_CHECK_ALL) and returns the ticked ones
// as an ArrayList of Contact under RESULT_CONTACT_DATA. Contact pictures are not shown.
package com.onegravity.contactpicker.core;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.onegravity.contactpicker.contact.Contact;
import com.onegravity.contactpicker.contact.ContactDescription;
import com.onegravity.contactpicker.contact.ContactSortOrder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Offers contacts only, with no groups list, while the library's picker also lets groups be picked
 * and returns them separately from the contacts.
 */
public class ContactPickerActivity extends Activity
{
    public static final String EXTRA_THEME = "EXTRA_THEME";
    public static final String EXTRA_SHOW_CHECK_ALL = "EXTRA_SHOW_CHECK_ALL";
    public static final String EXTRA_CONTACT_DESCRIPTION = "EXTRA_CONTACT_DESCRIPTION";
    public static final String EXTRA_CONTACT_DESCRIPTION_TYPE = "EXTRA_CONTACT_DESCRIPTION_TYPE";
    public static final String EXTRA_CONTACT_SORT_ORDER = "EXTRA_CONTACT_SORT_ORDER";
    public static final String RESULT_CONTACT_DATA = "RESULT_CONTACT_DATA";

    private final List<Contact> contacts = new ArrayList<>();
    private ListView listView;

    private static <E extends Enum<E>> E extra(Intent intent, String key, Class<E> type, E defaultValue)
    {
        String name = intent.getStringExtra(key);
        try
        {
            return name == null ? defaultValue : Enum.valueOf(type, name);
        }
        catch (IllegalArgumentException e)
        {
            return defaultValue;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        Intent intent = getIntent();
        int theme = intent.getIntExtra(EXTRA_THEME, 0);
        if (theme != 0)
        {
            setTheme(theme);
        }
        super.onCreate(savedInstanceState);
        ContactDescription description = extra(intent, EXTRA_CONTACT_DESCRIPTION, ContactDescription.class, ContactDescription.NONE);
        int descriptionType = intent.getIntExtra(EXTRA_CONTACT_DESCRIPTION_TYPE, 0);
        final boolean lastNameFirst = extra(intent, EXTRA_CONTACT_SORT_ORDER, ContactSortOrder.class, ContactSortOrder.AUTOMATIC) == ContactSortOrder.LAST_NAME;

        final Map<Contact, String> sortNames = new LinkedHashMap<>();
        readContacts(sortNames);
        contacts.addAll(sortNames.keySet());
        Collections.sort(contacts, new Comparator<Contact>()
        {
            @Override
            public int compare(Contact a, Contact b)
            {
                String nameA = lastNameFirst ? sortNames.get(a) : a.getDisplayName();
                String nameB = lastNameFirst ? sortNames.get(b) : b.getDisplayName();
                return String.valueOf(nameA).compareToIgnoreCase(String.valueOf(nameB));
            }
        });

        List<String> rows = new ArrayList<>();
        for (Contact contact : contacts)
        {
            String detail = null;
            if (description == ContactDescription.ADDRESS)
            {
                detail = contact.getAddress(descriptionType);
            }
            else if (description == ContactDescription.EMAIL)
            {
                detail = contact.getEmail(descriptionType);
            }
            else if (description == ContactDescription.PHONE)
            {
                detail = contact.getPhone(descriptionType);
            }
            rows.add(detail == null ? contact.getDisplayName() : contact.getDisplayName() + "\n" + detail);
        }

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        if (intent.getBooleanExtra(EXTRA_SHOW_CHECK_ALL, false))
        {
            CheckBox checkAll = new CheckBox(this);
            checkAll.setText(android.R.string.selectAll);
            checkAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(CompoundButton button, boolean checked)
                {
                    for (int i = 0; i < contacts.size(); i++)
                    {
                        listView.setItemChecked(i, checked);
                    }
                }
            });
            layout.addView(checkAll);
        }
        listView = new ListView(this);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, rows));
        layout.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        Button done = new Button(this);
        done.setText(android.R.string.ok);
        done.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ArrayList<Contact> picked = new ArrayList<>();
                for (int i = 0; i < contacts.size(); i++)
                {
                    if (listView.isItemChecked(i))
                    {
                        picked.add(contacts.get(i));
                    }
                }
                setResult(RESULT_OK, new Intent().putExtra(RESULT_CONTACT_DATA, picked));
                finish();
            }
        });
        layout.addView(done);
        setContentView(layout);
    }

    /**
     * One query over ContactsContract's data rows: names, e-mails, phones and postal addresses,
     * grouped by contact. The map's values are the alternative (last name first) names.
     */
    private void readContacts(Map<Contact, String> sortNames)
    {
        String[] projection = {ContactsContract.Data.CONTACT_ID, ContactsContract.Data.DISPLAY_NAME_PRIMARY,
                ContactsContract.Contacts.DISPLAY_NAME_ALTERNATIVE, ContactsContract.Data.MIMETYPE,
                ContactsContract.Data.DATA1, ContactsContract.Data.DATA2};
        Cursor cursor = getContentResolver().query(ContactsContract.Data.CONTENT_URI, projection, null, null, null);
        if (cursor == null)
        {
            return;
        }
        Map<Long, Contact> byId = new LinkedHashMap<>();
        try
        {
            while (cursor.moveToNext())
            {
                long id = cursor.getLong(0);
                Contact contact = byId.get(id);
                if (contact == null)
                {
                    contact = new Contact(id, cursor.getString(1));
                    byId.put(id, contact);
                    sortNames.put(contact, cursor.getString(2));
                }
                String mimeType = cursor.getString(3);
                String value = cursor.getString(4);
                int type = cursor.isNull(5) ? 0 : cursor.getInt(5);
                if (value == null)
                {
                    continue;
                }
                if (ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE.equals(mimeType))
                {
                    contact.addEmail(type, value);
                }
                else if (ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE.equals(mimeType))
                {
                    contact.addPhone(type, value);
                }
                else if (ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE.equals(mimeType))
                {
                    contact.addAddress(type, value);
                }
            }
        }
        finally
        {
            cursor.close();
        }
    }
}
