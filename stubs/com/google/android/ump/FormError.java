// Stand-in for the User Messaging Platform's FormError: the consent stand-in never reports one.
package com.google.android.ump;

public class FormError {
}
