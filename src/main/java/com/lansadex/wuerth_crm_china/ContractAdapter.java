/*
 * Binds each ContractSingle to a contract_item card showing the name, date, title and an
 * attachment address built from a fixed base URL plus the row's file path. Each holder wires its
 * buttons once, when it is created, and looks up its row only at tap time. The reminder icon shows
 * a toast, and the download icon opens the attachment address with a view intent. The list passed
 * to the constructor is stored as given, not copied, and a static helper writes the bytes at a URL
 * to a file.
 */
package com.lansadex.wuerth_crm_china;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;

public class ContractAdapter extends RecyclerView.Adapter<ContractAdapter.ContractHolder>{

    private ArrayList<ContractSingle> contractSingles;
    Context context;

    public ContractAdapter(ArrayList<ContractSingle> contractSingles,Context context){
        this.contractSingles = contractSingles;
        this.context = context;
    }

    @Override
    public ContractHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because the RecyclerView adds the view to itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.contract_item, parent, false);

        return new ContractHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ContractHolder holder, int position) {
        ContractSingle single = contractSingles.get(position);
        holder.Name.setText(single.getName());
        holder.created_on.setText(single.getDate());
        holder.title.setText(single.getTitle());

        // Lets link spans in this text respond to taps.
        holder.link.setMovementMethod(LinkMovementMethod.getInstance());
        holder.link.setText("https://crm.example/ch/" + single.getFile_url());


    }

    @Override
    public int getItemCount() {
        return contractSingles.size();
    }


    public  class ContractHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        protected TextView Name;
        protected TextView title;
        protected TextView created_on;
        ImageView reminder,download;
        CardView edit;

        protected TextView link;




        public ContractHolder(View itemView) {
            super(itemView);

            // The whole card reports to this holder's onClick, which does nothing, so tapping
            // outside the icons has no effect.
            itemView.setOnClickListener(this);

            Name = (TextView)itemView.findViewById(R.id.name);
            title = (TextView)itemView.findViewById(R.id.title);
            created_on =(TextView)itemView.findViewById(R.id.created_on);
            reminder  = (ImageView) itemView.findViewById(R.id.reminder);
            download = (ImageView)itemView.findViewById(R.id.download);
            link = (TextView)itemView.findViewById(R.id.link);



            reminder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Only a toast; nothing is sent from here.
                    Toast.makeText(context,R.string.send_reminder,Toast.LENGTH_SHORT).show();

                }
            });

            download.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View view) {

                    // getAdapterPosition gives the row's current place in the list, which can
                    // differ from the position it was bound at once items move. A row being
                    // removed or not yet laid out has none, and the tap is ignored.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    ContractSingle single = contractSingles.get(getAdapterPosition());
                    // Shows and opens the full attachment address, built the same way as the link text.
                    Toast.makeText(context,"https://crm.example/ch/"+single.file_url,Toast.LENGTH_SHORT).show();
                    // Hands the address to whichever app handles viewing https links, typically a
                    // browser.
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://crm.example/ch/"+single.file_url)));

                }
            });



        }

        @Override
        public void onClick(View view) {

        }


    }


    /**
     * Reads fileURL fully into memory and writes it to the file at the path given as directory,
     * replacing any existing content. It opens the URL twice: once only to read the content length
     * that sizes the buffer, and once to stream the bytes. Any IOException, including a bad target
     * path or a stream shorter than that length, ends it silently.
     */
    private static void downloadFile(final String fileURL,final File directory){
        try {

            URL u = new URL(fileURL);
            int lenghtOfFile = u.openConnection().getContentLength();



            DataInputStream stream = new DataInputStream(u.openStream());
            byte[] buffer = new byte[lenghtOfFile];
            // readFully blocks until exactly the buffer's length is read, throwing EOFException if
            // the stream ends first.
            stream.readFully(buffer);
            stream.close();

            DataOutputStream fos = new DataOutputStream(new FileOutputStream(directory));
            fos.write(buffer);
            fos.flush();
            fos.close();
        } catch(FileNotFoundException e) {
            return;
        } catch (IOException e) {
            return;
        }
    }

}
