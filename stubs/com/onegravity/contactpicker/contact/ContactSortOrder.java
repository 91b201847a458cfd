// Stand-in for com.onegravity.contactpicker.contact.ContactSortOrder of the android-contactpicker
// library (com.1gravity:android-contactpicker), which no registry here serves: the order of the
// picker's list.
package com.onegravity.contactpicker.contact;

public enum ContactSortOrder
{
    FIRST_NAME,
    LAST_NAME,
    AUTOMATIC
}
