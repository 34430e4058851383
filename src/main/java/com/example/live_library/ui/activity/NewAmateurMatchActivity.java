/*
 * Declares an empty activity with no layout, views or behaviour.
 */
package com.example.live_library.ui.activity;

import android.support.v7.app.AppCompatActivity;

public class NewAmateurMatchActivity extends AppCompatActivity{
}
