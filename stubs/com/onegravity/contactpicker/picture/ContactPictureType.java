// Stand-in for com.onegravity.contactpicker.picture.ContactPictureType of the android-contactpicker
// library (com.1gravity:android-contactpicker), which no registry here serves: the badge shape of
// the contact pictures (this stand-in shows no pictures).
package com.onegravity.contactpicker.picture;

public enum ContactPictureType
{
    NONE,
    ROUND,
    SQUARE
}
