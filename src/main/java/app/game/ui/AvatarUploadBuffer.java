package app.game.ui;

import android.graphics.Bitmap;

import app.util.AppUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Gathers avatar message chunks until chunk 127 arrives, then decodes them into bitmap.
 */
public class AvatarUploadBuffer {
    public String receivedChunks = "";
    public ByteArrayOutputStream buffer = new ByteArrayOutputStream(10000);
    
    // Indicates that download is complete
    public boolean complete = false;
    
    // Decoded bitmap
    public Bitmap bitmap = null;
	
    /**
     * Returns false only for null, too short or non-avatar data. Chunks arriving after completion
     * return true without changes.
     */
    public boolean appendChunk(byte[] data) {
        // data: the first byte is the message type, the next byte 
        // is the chunk number. Chunk number 127 marks the final chunk
        if (data == null) {
            return false;
        }
        
        if (data.length < 2) {
            return false;
        }
        
        // The first byte must be the avatar message type
        if ((byte) MessageType.Avatar.code() != data[0]) {
            return false;
        }
        
        // Ignore further chunks once the avatar is complete
        if (complete) {
            return true;
        }
        
        // Record the received chunk numbers
        receivedChunks += data[1] + ";";
        
        // Payload starts after the two header bytes
        buffer.write(data, 2, data.length - 2);

        // If decoding fails or gives an empty bitmap, complete stays false and the bytes remain.
        // Later chunks are then appended after them.
        if (data[1] == 127) {
            // Decode the bitmap
            try {
            	bitmap = AppUtils.decodeBitmap(buffer.toByteArray());
            	if (bitmap != null && bitmap.getHeight() > 0 && bitmap.getWidth() > 0) {
            		buffer.flush();
            		buffer = new ByteArrayOutputStream(10000);
                    complete = true;
            	} else {
            		bitmap = null;
            	}
            } catch (Exception e) {
                e.printStackTrace();
            }
        } 
		
        return true;
    }
	
    /**
     * Clears all state so a new avatar can be collected.
     */
    public void reset() {
    	try {
            complete = false;
            bitmap = null;
            buffer.flush();
    		buffer = new ByteArrayOutputStream(10000);
            receivedChunks = "";
    	} catch (IOException e) {
    		e.printStackTrace();
    	}
    }
}
