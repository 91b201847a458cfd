// Stand-in for com.onegravity.contactpicker.contact.Contact of the android-contactpicker library
// (com.1gravity:android-contactpicker), which no registry here serves: one picked contact as the
// picker returns it, with its e-mails, phones and postal addresses by ContactsContract type.
package com.onegravity.contactpicker.contact;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

public class Contact implements Serializable
{
    private final long id;
    private final String displayName;
    final Map<Integer, String> emails = new LinkedHashMap<>();
    final Map<Integer, String> phones = new LinkedHashMap<>();
    final Map<Integer, String> addresses = new LinkedHashMap<>();

    public Contact(long id, String displayName)
    {
        this.id = id;
        this.displayName = displayName;
    }

    public long getId()
    {
        return id;
    }

    public String getDisplayName()
    {
        return displayName;
    }

    /**
     * The value of that type; when the contact has none of that type, its first value (null when it
     * has none at all).
     */
    private static String byType(Map<Integer, String> values, int type)
    {
        String value = values.get(type);
        if (value == null && !values.isEmpty())
        {
            value = values.values().iterator().next();
        }
        return value;
    }

    public String getEmail(int type)
    {
        return byType(emails, type);
    }

    public String getPhone(int type)
    {
        return byType(phones, type);
    }

    public String getAddress(int type)
    {
        return byType(addresses, type);
    }

    public void addEmail(int type, String email)
    {
        if (!emails.containsKey(type))
        {
            emails.put(type, email);
        }
    }

    public void addPhone(int type, String phone)
    {
        if (!phones.containsKey(type))
        {
            phones.put(type, phone);
        }
    }

    public void addAddress(int type, String address)
    {
        if (!addresses.containsKey(type))
        {
            addresses.put(type, address);
        }
    }
}
