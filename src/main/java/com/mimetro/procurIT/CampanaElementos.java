/*
 * Shows the elements of one campaign in a two-column grid: onCreate reads the campaign id passed
 * in the launching intent, loads that campaign's elements from the local database through
 * DataBaseHandler, and hands the list to a GuiaAdapter bound to the RecyclerView.
 */
package com.mimetro.procurIT;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.mimetro.procurIT.DB.DBCampanaElemento;
import com.mimetro.procurIT.DB.DataBaseHandler;
import com.mimetro.procurIT.globals.GuiaAdapter;

import java.util.ArrayList;

public class CampanaElementos extends AppCompatActivity {
    String campanaId;
    private RecyclerView mRecyclerView;
    DataBaseHandler db;
    ArrayList<DBCampanaElemento> elementos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_campana_elementos);

        db = new DataBaseHandler(this);
        // The launching intent must carry a "campanaId" extra; with no extras the bundle is null
        // and the getString call below throws.
        Bundle bundle = this.getIntent().getExtras();
        campanaId = bundle.getString("campanaId");
        elementos = db.getCampanaElementos(campanaId);

        mRecyclerView = (RecyclerView) findViewById(R.id.reyclerViewUser);
        mRecyclerView.setHasFixedSize(true);
        GuiaAdapter recyclerviewadapter = new GuiaAdapter(this, elementos);
        // Two items per row, with dividers drawn between the rows.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this,2));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        mRecyclerView.setAdapter(recyclerviewadapter);

    }
}
