package pritalix;

/**
 * Slot-based queue stored in a fixed-size array of {@link TurnState} entries
 * ({@code GameState.queueSize} slots, {@code GameState.queueCount} of them in use).
 * Provides helper routines for adding, removing and swapping entries and
 * for adding ticks to the tick counter.
 */
public class CommandQueue extends ActionContext {


		public				void 					resetQueue	()
							{
								// Zero every slot
								int							i, j, k;


								// Clears the slots to 0, unlike clearQueue which sets -1 as the
								// empty marker.
								GameState.expansionCount	= 0;
								GameState.queueCount		= 0;

								game.listView		.clear				 ();

								for (i=0; i<GameState.queueSize; i++)
								{
									GameState.queue[i].turn   		 = 0;
									GameState.queue[i].phase  		 = 0;
									GameState.queue[i].unitIndex  	 = 0;
									GameState.queue[i].actionCount  = 0;
									GameState.queue[i].score  		 = 0;	
									GameState.queue[i].round 		 = 0;
									GameState.queue[i].moveCount	 = 0;
									GameState.queue[i].selected	 = 0;
									GameState.queue[i].cursor	 	 = 0;
									GameState.queue[i].remaining	 = 0;

									for (j=0; j<3; j++)
									{
										GameState.queue[i].targets[j]	 = 0;

										for (k=0; k<3; k++)
											GameState.queue[i].grid[j][k]	 = 0;
									}
								}
							}

		public				void 					clearQueue	()
							{
								// Mark every slot as empty
								int							i, j, k;


								GameState.expansionCount	= 0;
								GameState.queueCount		= 0;

								game.listView		.clear				 ();

								// Every slot gets phase -1, which enqueue treats as free.
								for (i=0; i<GameState.queueSize; i++)
								{
									GameState.queue[i].turn   		 = -1;
									GameState.queue[i].phase  		 = -1;
									GameState.queue[i].unitIndex  	 = -1;
									GameState.queue[i].actionCount  = 0;
									GameState.queue[i].score  		 = -1;	
									GameState.queue[i].round 		 = -1;
									GameState.queue[i].moveCount	 = -1;
									GameState.queue[i].selected	 = -1;
									GameState.queue[i].cursor	 	 = -1;
									GameState.queue[i].remaining	 = -1;
									
									for (j=0; j<3; j++)
									{
										GameState.queue[i].targets[j]	 = -1;
										
										for (k=0; k<3; k++)
											GameState.queue[i].grid[j][k]	 = 0;
									}
								}
							}

		public				boolean 				enqueue	(	int 		turn,
																int 		phase,
																int 		score,
																int 		moveCount,
																int 		remaining)
							{
								// Returns true if the entry was added, false otherwise.
								int							i;
								int							j;
								boolean						result;
								int							bonus;
								int							numHits;


								result = false;

								// What kind of entry is this?
								if (turn == 0)
								{
									// Only add the value to the tick counter.
									addTicks (remaining);
									result = true;
								}
								else
								{
									// Capacity grows with the expansion count.
									if (GameState.queueCount < GameState.baseCapacity + (GameState.expansionCount * GameState.capacityPerExpansion))
									{
										for (i=0; i<GameState.queueSize; i++)
										{
											if (turn == 1)
											{

												// A phase of -1 marks an empty slot, so entries only
												// go into slots left by clearQueue or dequeue, not
												// those zeroed by resetQueue.
												if (GameState.queue[i].phase == -1)
												{
													// Empty slot.  Insert here.
													GameState.queue[i].turn 		= turn;
													GameState.queue[i].phase 		= phase;

													GameState.queue[i].score 		= score;

													// Keep the score within 1..4
													if (GameState.queue[i].score <= 0)
														GameState.queue[i].score = 1;

													if (GameState.queue[i].score >= 5)
														GameState.queue[i].score = 4;

													GameState.queue[i].moveCount 		= moveCount;

													if (GameState.queue[i].moveCount <= 0)
														GameState.queue[i].moveCount = 1;

													GameState.queue[i].unitIndex 	= GameState.phaseTable[GameState.queue[i].phase].unitIndex;

													GameState.queue[i].actionCount = 0;

													// The round is the phase's base round plus the 1-based score
													GameState.queue[i].round = GameState.phaseTable[GameState.queue[i].phase].baseRound + (GameState.queue[i].score - 1);

													// moveCount is kept within 1..round, and round must
													// be set before this cap is applied.
													if (GameState.queue[i].moveCount > GameState.queue[i].round)
														GameState.queue[i].moveCount = GameState.queue[i].round;

													// This tests the raw score argument, not the clamped
													// value, so a score of 0 or 7 is handled differently
													// here than in the stored score.
													if (score > 1)
														GameState.queue[i].selected = game.rng.roll (GameState.phaseTable[GameState.queue[i].phase].selectRange);
													else
														GameState.queue[i].selected = 0;
	
													GameState.queue[i].remaining 	= 1;
	
													GameState.queue[i].cursor 		= -1;
	
													// Roll for one extra target, which a score of 4 does not receive
													bonus = (game.rng.roll (3) == 2) ? 1 : 0;

													if (score == 4)
														numHits = score - 1;
													else
														numHits = score - 1 + bonus;
	
													for (j=0; j<numHits; j++)
														GameState.queue[i].targets[j] 	= 99;
													
													GameState.queueCount++;

													result = true;
													break;
												}
											}
											else if (turn == 2)
											{
												// Type 2 entries of one phase stack up to 99 each; a
												// slot already at 99 is skipped.
												if ((GameState.queue[i].phase == phase) && (GameState.queue[i].turn == 2) && (GameState.queue[i].remaining < 99))
												{
													// Merge into the existing entry of the same phase
													GameState.queue[i].remaining += remaining;

													if (GameState.queue[i].remaining <= 99)
													{
														game.panel		.refresh				 ();
		
														result = true;
														break;
													}
													else
													{
														// Above the limit: carry the excess on to the following slots.
														remaining = GameState.queue[i].remaining - 99;
	
														GameState.queue[i].remaining = 99;
													}
												}
												else if (GameState.queue[i].phase == -1)
												{
													// Empty slot.  Insert here.
													GameState.queue[i].turn 		= turn;
													GameState.queue[i].phase 		= phase;
													GameState.queue[i].remaining 	= remaining;
	
													GameState.queueCount++;										
													
													game.panel		.refresh				 ();

													result = true;
													break;
												}
											}
										}
									}
									else
									{
										for (i=0; i<GameState.queueSize; i++)
										{
											// Queue full: only merging into an existing entry is possible
											if (turn == 2)
											{
												// When the queue is full, a merge happens only if it
												// fits whole into one entry, so nothing is split or
												// lost.
												if ((GameState.queue[i].phase == phase) && (GameState.queue[i].turn == 2) && (GameState.queue[i].remaining < 99) && (GameState.queue[i].remaining + remaining <= 99))
												{
													GameState.queue[i].remaining += remaining;

													if (GameState.queue[i].remaining > 99)
														GameState.queue[i].remaining = 99;

													game.panel		.refresh				 ();

													result = true;
													break;
												}
											}
										}
									}
								}

								return result;
							}

		public				boolean 				dequeue	(	int 		which,
																int 		remaining)
							{
								// Returns false if the entry is in use (actionCount == 1), true otherwise.
								int							i;
								int							j;
								int							k;


								// An entry with actionCount 1 is never removed.
								if (GameState.queue[which].actionCount == 1)
									return false;

								// A type 2 entry with more than the requested amount is only
								// reduced; an equal or smaller amount removes the whole entry.
								if ((GameState.queue[which].turn == 2) && (GameState.queue[which].remaining > remaining))
								{
									// Decrement only
									GameState.queue[which].remaining -= remaining;
									game.panel		.refresh				 ();
									return true;
								}
								else
								{
									// Release any slot reference pointing at this entry.
									for (i=0; i<7; i++)
									{
										if ((GameState.slotRefs[i] == which) && (GameState.slotRefKinds[i] == 0))
										{
											GameState.slotRefs[i] 	= -1;
											GameState.slotRefKinds[i]	= -1;
										}
									}
									
									// Shift the following entries forward by one.
									for (i=which; i<GameState.queueCount-1; i++)
									{
										GameState.queue[i].turn   		 = GameState.queue[i+1].turn;
										GameState.queue[i].phase  		 = GameState.queue[i+1].phase;
										GameState.queue[i].unitIndex 	 = GameState.queue[i+1].unitIndex;
										GameState.queue[i].actionCount  = GameState.queue[i+1].actionCount;
										GameState.queue[i].score  		 = GameState.queue[i+1].score;
										GameState.queue[i].round 		 = GameState.queue[i+1].round;
										GameState.queue[i].moveCount	 = GameState.queue[i+1].moveCount;
										GameState.queue[i].selected	 = GameState.queue[i+1].selected;
										GameState.queue[i].cursor	 	 = GameState.queue[i+1].cursor;
										GameState.queue[i].remaining	 = GameState.queue[i+1].remaining;
										
										for (j=0; j<3; j++)
										{
											GameState.queue[i].targets[j] = GameState.queue[i+1].targets[j];
											
											for (k=0; k<3; k++)
												GameState.queue[i].grid[j][k] = GameState.queue[i+1].grid[j][k];
										}

										// Active entries are also referenced by index; update those references.
										if (GameState.queue[i].actionCount == 1)
										{
											// activeSlots is looked up by phase, so it stays
											// correct only while each active phase appears once
											// among active entries.
											for (j=0; j<6; j++)
											{
												if (GameState.activePhases[j] == GameState.queue[i].phase)
													GameState.activeSlots[j] = i;
											}
										}

										for (j=0; j<7; j++)
										{
											if ((GameState.slotRefs[j] == i+1) && (GameState.slotRefKinds[j] == 0))
												GameState.slotRefs[j] = i;
										}
									}

									// Clear the last entry
									GameState.queueCount--;
									GameState.queue[GameState.queueCount].turn   		 = -1;
									GameState.queue[GameState.queueCount].phase  		 = -1;
									GameState.queue[GameState.queueCount].unitIndex  	 = -1;
									GameState.queue[GameState.queueCount].actionCount  = 0;
									GameState.queue[GameState.queueCount].score  		 = -1;
									GameState.queue[GameState.queueCount].round 		 = -1;
									GameState.queue[GameState.queueCount].moveCount	 = -1;
									GameState.queue[GameState.queueCount].selected	 	 = -1;
									GameState.queue[GameState.queueCount].cursor		 = -1;
									GameState.queue[GameState.queueCount].remaining 	 = -1;
									
									for (j=0; j<3; j++)
									{
										GameState.queue[GameState.queueCount].targets[j] = -1;
										
										for (k=0; k<3; k++)
											GameState.queue[GameState.queueCount].grid[j][k] 	 = 0;
									}

									game.panel		.refresh				 ();
									return true;
								}
							}

		public				void 					swapSlots	(	int 		slot1,
																int 		slot2)
							{
								// Let the requested slots switch places.
								TurnState					copyState;
								int							i;
								int							j;
								int							k;
								int							unitIndex;
								int[]						targetTransfer;


								copyState = new TurnState ();
								unitIndex = -1;
								targetTransfer = new int[7];
	
								if (slot1 == slot2)
							        return;
		
								copyState.turn 		 = -1;
								copyState.phase  	 = -1;
								copyState.unitIndex  = -1;
								copyState.actionCount  = 0;
								copyState.score  	 = -1;
								copyState.round 	 = -1;
								copyState.moveCount	 = -1;
								copyState.selected	 = -1;
								copyState.cursor	 = -1;
								copyState.remaining	 = -1;
								
								for (i=0; i<3; i++)
								{
									copyState.targets[i] = -1;
									
									for (j=0; j<3; j++)
										copyState.grid[i][j] 	= 0;
								}

								// Two entries of the same phase are merged instead of swapped.
								if ((GameState.queue[slot1].turn == 2) && (GameState.queue[slot2].turn == 2) && (GameState.queue[slot1].phase == GameState.queue[slot2].phase))
								{
									// Both sides of the ternary are slot2, so this is
									// slot1.remaining + slot2.remaining.
									i = GameState.queue[slot1].remaining + GameState.queue[slot1 == slot1 ? slot2 : slot2].remaining;

									if (i > 99)
									{
										// Fill slot2 and keep the excess in slot1
										GameState.queue[slot2].remaining = 99;
										GameState.queue[slot1].remaining = i - 99;
									}
									else
									{
										GameState.queue[slot2].remaining = i;

										// Remove the now empty first slot
										dequeue (slot1, GameState.queue[slot1].remaining);
									}
								}
								else
								{
									// Save slot2, copy slot1 over it, then restore the saved copy into slot1.
							        i				 = slot2;

									copyState.turn   		 = GameState.queue[i].turn;
									copyState.phase  		 = GameState.queue[i].phase;
									copyState.unitIndex		 = GameState.queue[i].unitIndex;
									copyState.actionCount	 = GameState.queue[i].actionCount;
									copyState.score  		 = GameState.queue[i].score;
									copyState.round 		 = GameState.queue[i].round;
									copyState.moveCount	 	 = GameState.queue[i].moveCount;
									copyState.selected	 	 = GameState.queue[i].selected;
									copyState.cursor	 	 = GameState.queue[i].cursor;
									copyState.remaining	 	 = GameState.queue[i].remaining;
									
									for (j=0; j<3; j++)
									{
										copyState.targets[j] = GameState.queue[i].targets[j];
										
										for (k=0; k<3; k++)
											copyState.grid[j][k] 	 = GameState.queue[i].grid[j][k];
									}
									
									// Update the active references of slot1.
									if (GameState.queue[slot1].turn == 1)
									{
										if (GameState.queue[slot1].actionCount == 1)
										{
											for (j=0; j<6; j++)
											{
												if (GameState.activePhases[j] == GameState.queue[slot1].phase)
												{
													GameState.activeSlots[j] = slot2;
													// The first row is remembered so that, when both
													// slots hold the same active phase, slot2's update
													// picks a different row.
													unitIndex = j;
												}
											}
										}
									}
									
									// Update the active reference of slot2.
									if (GameState.queue[slot2].turn == 1)
									{
										if (GameState.queue[slot2].actionCount == 1)
										{
											for (j=0; j<6; j++)
											{
												if ((GameState.activePhases[j] == GameState.queue[slot2].phase) && (j != unitIndex))
												{
													GameState.activeSlots[j] = slot1;
													break;
												}
											}
										}
									}

									// Collect the slot references of both entries, then swap them.
									for (j=0; j<7; j++)
									{
										targetTransfer[j] = -1;
										
										if ((GameState.queue[slot1].turn == 2) && (GameState.slotRefs[j] == slot1) && (GameState.slotRefKinds[j] == 0))
											targetTransfer[j] = slot1;
										
										if ((GameState.queue[slot2].turn == 2) && (GameState.slotRefs[j] == slot2) && (GameState.slotRefKinds[j] == 0))
											targetTransfer[j] = slot2;
									}
									
									for (j=0; j<7; j++)
									{
										if (targetTransfer[j] != -1)
										{
											if (targetTransfer[j] == slot1)
												GameState.slotRefs[j] = slot2;
											
											if (targetTransfer[j] == slot2)
												GameState.slotRefs[j] = slot1;
										}
									}
									
									
							// Copy slot1 into slot2.
									GameState.queue[slot2].turn   		 = GameState.queue[slot1].turn;
									GameState.queue[slot2].phase  		 = GameState.queue[slot1].phase;
									GameState.queue[slot2].unitIndex 	 = GameState.queue[slot1].unitIndex;
									GameState.queue[slot2].actionCount  = GameState.queue[slot1].actionCount;
									GameState.queue[slot2].score  		 = GameState.queue[slot1].score;
									GameState.queue[slot2].round 		 = GameState.queue[slot1].round;
									GameState.queue[slot2].moveCount	 = GameState.queue[slot1].moveCount;
									GameState.queue[slot2].selected	 = GameState.queue[slot1].selected;
									GameState.queue[slot2].cursor	 	 = GameState.queue[slot1].cursor;
									GameState.queue[slot2].remaining	 = GameState.queue[slot1].remaining;
									
									for (j=0; j<3; j++)
									{
										GameState.queue[slot2].targets[j] = GameState.queue[slot1].targets[j];
										
										for (k=0; k<3; k++)
											GameState.queue[slot2].grid[j][k] 	 = GameState.queue[slot1].grid[j][k];
									}
									
									// Restore the saved slot2 into slot1
									GameState.queue[slot1].turn   		 = copyState.turn;
									GameState.queue[slot1].phase  		 = copyState.phase;
									GameState.queue[slot1].unitIndex 	 = copyState.unitIndex;
									GameState.queue[slot1].actionCount  = copyState.actionCount;
									GameState.queue[slot1].score  		 = copyState.score;
									GameState.queue[slot1].round 		 = copyState.round;
									GameState.queue[slot1].moveCount	 = copyState.moveCount;
									GameState.queue[slot1].selected	 = copyState.selected;
									GameState.queue[slot1].cursor	 	 = copyState.cursor;
									GameState.queue[slot1].remaining	 = copyState.remaining;
									
									for (j=0; j<3; j++)
									{
										GameState.queue[slot1].targets[j] = copyState.targets[j];
										
										for (k=0; k<3; k++)
											GameState.queue[slot1].grid[j][k] 	 = copyState.grid[j][k];
									}
								}
								
								game.panel		.refresh				 ();
							}

		/**
		 * ticks may be negative; the cap of 99999999 only limits growth.
		 */
		public				void 					addTicks	(	int 		ticks)
							{
								// The tick counter is capped at 99999999.
								if ((GameState.tickCount >= 99999999) && (ticks > 0))
								{
									GameState.tickCount = 99999999;
									
									return;
								}
								else
								{
									// Add our ticks.
									GameState.tickCount += ticks;
									
									// Are we now over?
									if (GameState.tickCount > 99999999)
									{
										// Limit the value
										GameState.tickCount = 99999999;
										
										return;
									}
								}
							}


}
