// Stand-in for com.google.firebase.auth.AuthResult (Firebase Auth; not served by any registry):
// the result type of a sign-in. The app reads nothing from it.
package com.google.firebase.auth;

public interface AuthResult {
}
