// Stand-in for VolleyPlus com.android.volley.error.AuthFailureError.
package com.android.volley.error;

public class AuthFailureError extends VolleyError {
}
