// Stand-in for com.onegravity.contactpicker.contact.ContactDescription of the android-contactpicker
// library (com.1gravity:android-contactpicker), which no registry here serves: the detail shown
// under each contact's name in the picker.
package com.onegravity.contactpicker.contact;

public enum ContactDescription
{
    NONE,
    EMAIL,
    PHONE,
    ADDRESS
}
